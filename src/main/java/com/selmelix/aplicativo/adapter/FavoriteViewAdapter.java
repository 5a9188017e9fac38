/*
 * Shows favorite thumbnails in a grid with an edit mode for selecting items. Tile size is computed
 * once from screen width, columns, spacing and padding. In edit mode a checkbox is shown, and
 * tapping either the checkbox or the thumbnail flips the bound item's selected flag and swaps the
 * checkbox drawable. The selected flags live on the FavoriteItem objects, so the list from
 * getUpdatedList carries the current selections. setEditMode and setList call
 * notifyDataSetChanged, so every visible tile is rebound with the new state.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.util.AppUtils;

import java.util.ArrayList;

public class FavoriteViewAdapter  extends BaseAdapter {

	/**
	 * Caches the three views of a tile so recycled tiles skip findViewById.
	 */
	static class ViewHolder{
		
		RelativeLayout thumbnail_imageview_parent;
	    ImageView thumbnail_imageview;
	    ImageView checkBox;
	}
    private Context mContext;   
	private ArrayList<FavoriteItem> mListItems;
	private LayoutInflater mLayoutInflator;
	 
	private int mCurrentSelectedPosition;
	private int mThemeIndex;
	
	/**
	 * Read in getView to decide whether checkboxes and tap handlers are active.
	 */
	private boolean isEditMode;
	private int width = 0;
	private int height = 0;
	private int deviceWidth = 0;
	private float spacing = 0;
	private int gridCount = 0;
	private float padding = 0;
	private RelativeLayout.LayoutParams params;

	public FavoriteViewAdapter(Context context) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceWidth = AppUtils.getScreenWidth(mContext);
		gridCount = mContext.getResources().getInteger(R.integer.grid_columns);
		spacing = mContext.getResources().getDimension(R.dimen.grid_view_spacing);
		padding = mContext.getResources().getDimension(R.dimen.grid_view_padding);
		// Even split after gaps and side padding: 1080 px, 3 columns, spacing 10 and padding 20
		// give (1080 - 60) / 3 = 340.
		width = (int) ((deviceWidth - ((gridCount - 1) * spacing * 1.0 + (padding * 2.0f) * 1.0))/gridCount);
		// Unlike the category grid, the extra height is added: a 340 width plus 40 gives a height
		// of 380.
		height = width + (int) mContext.getResources().getDimension(R.dimen.grid_view_item_extra_height);
		params = new RelativeLayout.LayoutParams(width, height);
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
	
	public void setEditMode(boolean status) {
		this.isEditMode = status;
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
		// A null list counts as empty, as after cleanUp.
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
		// Only fresh views are inflated; recycled views bring their holder in the tag.
		if(convertView == null) {
			convertView = mLayoutInflator.inflate(R.layout.favorite_gridview_item, null);
			ViewHolder viewholder = new ViewHolder();
			viewholder.thumbnail_imageview = (ImageView) convertView.findViewById(R.id.thumbnail_imageview);
			viewholder.thumbnail_imageview_parent = (RelativeLayout) convertView.findViewById(R.id.thumbnail_imageview_parent);
			viewholder.checkBox = (ImageView) convertView.findViewById(R.id.check_imageview);
			convertView.setTag(viewholder);
		} 
		
		FavoriteItem item = getItem(position);
		
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.thumbnail_imageview.setImageDrawable(item.getDrawables());
		holder.thumbnail_imageview_parent.setLayoutParams(params);
		// Tags and click listeners are set only in edit mode. Out of edit mode the thumbnail's
		// listener is taken off below, so a view recycled from edit mode takes no taps.
		if(this.isEditMode) {
			// The item goes into the view's tag, and the listener reads it from there on each tap.
			// The captured final holder lets the thumbnail's listener update this tile's checkbox.
			holder.checkBox.setTag(item);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FavoriteItem item = (FavoriteItem) v.getTag();
					// Small and other devices use the same drawables in both branches; each tap
					// just flips isSelected and matches the drawable to it.
					if(AppUtils.isSmallDevice(mContext)) {
						if(item.isSelected()) {
							item.setSelected(false);
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_unchecked);
						} else {
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_checked);
							item.setSelected(true);
						}
					} else {
						if(item.isSelected()) {
							item.setSelected(false);
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_unchecked);
						} else {
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_checked);
							item.setSelected(true);
						}
					}
				}
			});
			
			holder.thumbnail_imageview.setTag(item);
			holder.thumbnail_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FavoriteItem item = (FavoriteItem) v.getTag();
					if(AppUtils.isSmallDevice(mContext)) {
						if(item.isSelected()) {
							item.setSelected(false);
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_unchecked);
						} else {
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_checked);
							item.setSelected(true);
						}
					} else {
						if(item.isSelected()) {
							item.setSelected(false);
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_unchecked);
						} else {
							holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_checked);
							item.setSelected(true);
						}
					}
				}
			});
		}
		
		// The checkbox drawable is redrawn from the item's flag on every bind, so a recycled tile
		// never shows the previous item's selection.
		if(this.isEditMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			if(AppUtils.isSmallDevice(mContext)) {
				if(item.isSelected()) {
					holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_checked);
				} else {
					holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_unchecked);
				}
			} else {
				if(item.isSelected()) {
					holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_checked);
				} else {
					holder.checkBox.setBackgroundResource(R.drawable.theme1_checkbox_unchecked);
				}
			}
		} else {
			// The checkbox keeps its listener but is GONE, so it cannot be tapped.
			holder.checkBox.setVisibility(View.GONE);
			holder.thumbnail_imageview.setOnClickListener(null);
			holder.thumbnail_imageview.setClickable(false);
		}
		return convertView;
	}
	
	/**
	 * Releases the list, inflater and context; getItem then returns null.
	 */
	public void cleanUp() {
		mListItems = null;
		mLayoutInflator = null;
		mContext = null;
	}

}
