/*
 * Feeds a list view with FavoriteItem rows: setList swaps in a new list and redraws, and getView
 * binds each row from it. Rows are recycled through the ViewHolder kept in each view's tag, so
 * inflation and view lookups happen only when no old row is handed back. Only the thumbnail comes
 * from the item; the texts are built from the row position, and the radio button drawable follows
 * the theme index read from SettingsPreferences.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class HomeViewAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflator;
	private ArrayList<FavoriteItem> mListItems;

	/**
	 * Held only for callers through getSelectedPosition; getView does not read it.
	 */
	private int mCurrentSelectedPosition;
	private int mThemeIndex;

	private Context mContext;

	public HomeViewAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getSelectedPosition() {
		return this.mCurrentSelectedPosition;
	}

	public void setCurrentSelectedPosition(int position) {
		this.mCurrentSelectedPosition = position;
	}

	public void setThemeIndexPosition(int themeIndex) {
		this.mThemeIndex = themeIndex;
	}

	public int getThemeIndexPosition() {
		return this.mThemeIndex;
	}

	/**
	 * The status argument is not stored; the call only makes the list view rebind its visible
	 * rows.
	 */
	public void setEditMode(boolean status) {
		this.notifyDataSetChanged();
	}

	public void setList(ArrayList<FavoriteItem> list) {
		this.mListItems = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the same list object that setList received.
	 */
	public ArrayList<FavoriteItem> getUpdatedList() {
		return mListItems;
	}

	static class ViewHolder {
		TextView sceneTitle;
		RadioButton sceneRadioButton;
		ImageView thumbnail_imageview;
		ProgressBar progress;
		TextView count_textview;
		TextView subtitle_textview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		if (view == null) {
			view = mLayoutInflator.inflate(R.layout.home_item_layout, null);

			viewHolder = new ViewHolder();
			viewHolder.sceneTitle = (TextView) view.findViewById(R.id.title_textview);
			viewHolder.sceneRadioButton = (RadioButton) view.findViewById(R.id.bg_radiobutton);
			viewHolder.thumbnail_imageview = (ImageView) view.findViewById(R.id.thumbnail_imageview);
			viewHolder.count_textview =(TextView) view.findViewById(R.id.count_textview);
			viewHolder.subtitle_textview = (TextView) view.findViewById(R.id.subtitle_textview);

			view.setTag(viewHolder);
		}

		FavoriteItem item = getItem(position);
		// Read from the tag on both paths, so a recycled view and a fresh one are handled alike.
		viewHolder = (ViewHolder) view.getTag();
		viewHolder.thumbnail_imageview.setImageDrawable(item.getDrawables());
		viewHolder.sceneTitle.setText("Title "+String.valueOf(position));
		viewHolder.subtitle_textview.setText("Image path "+String.valueOf(position));
		// The count is twice the position, so row 3 reads "Image count 6".
		viewHolder.count_textview.setText("Image count "+String.valueOf(position*2));
		// The theme comes from the stored preference here, not from the index set through
		// setThemeIndexPosition.
		viewHolder.sceneRadioButton.setButtonDrawable(ReasourcesContentManager.getInstance().getRadioButtonBackroundResource(mContext, SettingsPreferences.getThemeIndex(mContext)));

		return view;
	}

	@Override
	public int getCount() {
		return (mListItems != null ? mListItems.size() : 0);
	}

	@Override
	public FavoriteItem getItem(int postion) {
		return (mListItems != null ? mListItems.get(postion) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Drops the list, inflater and context; getCount then reports zero rows.
	 */
	public void cleanUp() {
		mListItems = null;
		mLayoutInflator = null;
		mContext = null;
	}
}
