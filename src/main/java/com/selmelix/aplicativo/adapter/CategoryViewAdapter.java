/*
 * Binds FavoriteItem rows into home_item_layout list rows. The thumbnail comes from the item. The
 * title and subtitle are built from the row position, not from item data. The radio button
 * drawable is looked up from ReasourcesContentManager for the theme index stored in
 * SettingsPreferences. Selection and theme index are only stored for callers, and setList and
 * setEditMode just trigger a redraw.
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

public class CategoryViewAdapter  extends BaseAdapter {

	private Context mContext;
	private ArrayList<FavoriteItem> mListItems;
	private LayoutInflater mLayoutInflator;
	private int mCurrentSelectedPosition;
	private int mThemeIndex;
	
	public CategoryViewAdapter(Context context) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getSelectedPosition() {
		return mCurrentSelectedPosition;
	}

	public void setCurrentSelectedPosition(int position) {
		this.mCurrentSelectedPosition = position;
	}
	
	public void setThemeIndexPosition(int themeIndex) {
		mThemeIndex = themeIndex;
	}
	
	public int getThemeIndexPosition() {
		return mThemeIndex;
	}
	
	/**
	 * The status is not kept anywhere; the call only forces visible rows to rebind.
	 */
	public void setEditMode(boolean status) {
		notifyDataSetChanged();
	}
	
	public void setList(ArrayList<FavoriteItem> list) {
		mListItems = list;
		notifyDataSetChanged();
	}
	
	public ArrayList<FavoriteItem> getUpdatedList() {
		return mListItems;
	}
	
	@Override
	public int getCount() {
		// A null list, never set or cleared by cleanUp, makes the list empty.
		if(mListItems != null) {
			return mListItems.size();
		}
		return 0;
	}

	@Override
	public FavoriteItem getItem(int postion) {
		if(mListItems != null) {
			return mListItems.get(postion);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only for a fresh row; recycled rows reuse the holder in
		// their tag.
		if(convertView == null) {
			convertView = mLayoutInflator.inflate(R.layout.home_item_layout, null);
			holder = new ViewHolder();
			holder.sceneTitle = (TextView)convertView.findViewById(R.id.title_textview);
			holder.sceneRadioButton = (RadioButton) convertView.findViewById(R.id.bg_radiobutton); 
			holder.thumbnail_imageview = (ImageView) convertView.findViewById(R.id.thumbnail_imageview);
			holder.count_textview = (TextView) convertView.findViewById(R.id.count_textview);
			holder.subtitle_textview = (TextView) convertView.findViewById(R.id.subtitle_textview);
			convertView.setTag(holder);
		} 
		

		FavoriteItem item = getItem(position);
		
		holder = (ViewHolder) convertView.getTag();
		holder.thumbnail_imageview.setImageDrawable(item.getDrawables());
		// For position 3 the row reads "Nature 3" with subtitle "Image path 3", whatever the item
		// holds.
		holder.sceneTitle.setText("Nature " + String.valueOf(position));
		holder.subtitle_textview.setText("Image path " + String.valueOf(position));
		// The drawable is looked up on every bind, so a theme change shows on the next redraw.
		holder.sceneRadioButton.setButtonDrawable(ReasourcesContentManager.getInstance().getRadioButtonBackroundResource(mContext, SettingsPreferences.getThemeIndex(mContext)));
		return convertView;
	}
	
	/**
	 * Caches row views; progress is never assigned in this adapter.
	 */
	static class ViewHolder{
		
		ProgressBar progress;
		TextView sceneTitle;
	    ImageView thumbnail_imageview;
	    TextView subtitle_textview;
	    TextView count_textview;
	    RadioButton sceneRadioButton;
	}
	
	/**
	 * Drops the list, inflater and context; getCount then returns 0.
	 */
	public void cleanUp() {
		mListItems = null;
		mLayoutInflator = null;
		mContext = null;
	}

}
