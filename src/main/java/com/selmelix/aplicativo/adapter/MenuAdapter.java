/*
 * Feeds the drawer list from the NavDrawerItem list given through setList; until then the count is
 * 0. Rows are inflated once and reused through convertView, with the icon and title rewritten on
 * every call.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: each shows its item's icon and title.
 */
public class MenuAdapter extends BaseAdapter {

	private ArrayList<NavDrawerItem> mListItems;
	private LayoutInflater mLayoutInflator;

	public MenuAdapter(Context context) {
		mLayoutInflator = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference without copying it; notifyDataSetChanged makes the list
	 * view ask again for the count and rows.
	 */
	public void setList(ArrayList<NavDrawerItem> list) {
		mListItems = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mListItems != null ? mListItems.size() : 0);
	}

	@Override
	public NavDrawerItem getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; this adapter does not report stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for its layout params but not attached, since the list
			// attaches the row itself.
			convertView = mLayoutInflator.inflate(R.layout.drawer_list_item, parent, false);
		}
		NavDrawerItem item = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		return convertView;
	}
}
