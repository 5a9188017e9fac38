/*
 * Shows FavoriteItem entries as rows with a thumbnail drawable, a title derived from position, and
 * a checkbox used as a single-choice marker. mCurrentSelectedPosition picks the row whose checkbox
 * gets the checked drawable. A tap stores that row, calls the listener and rebinds, so only one
 * row looks checked.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.model.FavoriteItem;

import java.util.ArrayList;

/**
 * TopRatedViewAdapter binds a list of FavoriteItem to the item views,
 * extending BaseAdapter and overriding getView and the other adapter methods.
 */
public class TopRatedViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflator;
	private ArrayList<FavoriteItem> mListItems;
	private RadioButtonClickListener mClickListener;
	private int mThemeIndex;
	/**
	 * Defaults to 0, so the first row shows the checked drawable until another selection is made.
	 */
	private int mCurrentSelectedPosition;

	/** constructor */
	public TopRatedViewAdapter(Context context) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public int getSelectedPosition()
    {
        return mCurrentSelectedPosition;
    }
	
	public void setCurrentSelectedPosition(int mCurrentSelectedPosition) {
		// This does not notify, so a change made from outside shows only after the next rebind.
		this.mCurrentSelectedPosition = mCurrentSelectedPosition;
	}
	
	public void setThemeIndexPosition(int themeIndex) {
		mThemeIndex = themeIndex;
	}
	
	/**
	 * The theme index is only stored and returned; getView here uses fixed theme1 drawables.
	 */
	public int getThemeIndexPosition() {
		return mThemeIndex;
	}

	/** refreshes the views; the status is not stored */
	public void setEditMode(boolean status) {
		
		notifyDataSetChanged();
	}

	/** set the list of FavoriteItem with the adapter */
	public void setList(ArrayList<FavoriteItem> list) {
		mListItems = list;
		notifyDataSetChanged();
	}

	/** return the updated list of FavoriteItem */
	public ArrayList<FavoriteItem> getUpdatedList() {
		// This returns the same list object passed to setList, so changes made through it reach
		// the adapter directly.
		return mListItems;
	}

	/** getView() builds the view of one item */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps its holder, so the checkbox drawable, listener, title and
		// thumbnail are all reset below for the new row.
		View view = convertView;

		if (view == null) {
			view = mLayoutInflator.inflate(R.layout.top_rated_item_layout, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.sceneTitle = (TextView) view
					.findViewById(R.id.title_textview);
			viewHolder.checkbox = (CheckBox) view
					.findViewById(R.id.bg_checkbox);
			viewHolder.thumbnail_imageview = (ImageView) view
					.findViewById(R.id.thumbnail_imageview);
			viewHolder.count_textview = (TextView) view.findViewById(R.id.count_textview);
			viewHolder.subtitle_textview = (TextView) view.findViewById(R.id.subtitle_textview);
			view.setTag(viewHolder);
		}

		final FavoriteItem item = getItem(position);

		// There is no null check here. An unset list would fail at getDrawables, but getCount is
		// then 0, so rows are not requested.
		ViewHolder viewH = (ViewHolder) view.getTag();
		
		// Selection is shown by swapping the button drawable, not by setChecked, so the CheckBox's
		// own checked state does not decide what the row looks like.
		if(mCurrentSelectedPosition == position)
			viewH.checkbox.setButtonDrawable(R.drawable.theme1_checkbox_checked);
		else
			viewH.checkbox.setButtonDrawable(R.drawable.theme1_checkbox_unchecked);
		
		viewH.checkbox.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View view) {
				
				// The position is stored before the listener runs, and the notifyDataSetChanged
				// below moves the checked drawable to this row.
				setCurrentSelectedPosition(position);
				
				if(mClickListener != null)
					mClickListener.onRadioClick(position, item);
				
				notifyDataSetChanged();
			}
		});
		
		// The title label depends only on position. For example, 0 gives "Wallpaper 0", 1 gives
		// "Game 1", and 3 and 5 give "Template 3" and "Template 5".
		if (position % 2 == 0)
		{
			viewH.sceneTitle.setText("Wallpaper "
					+ String.valueOf(position));
		}
		else if(position % 3 == 1)
		{
			viewH.sceneTitle.setText("Game "
					+ String.valueOf(position));
		}
		else if(position % 4 == 2)
		{
			viewH.sceneTitle.setText("App "
					+ String.valueOf(position));
		}
		else
		{
			viewH.sceneTitle.setText("Template "
					+ String.valueOf(position));
		}
		
		// The item's drawable is set on every bind, so a recycled row never keeps the previous
		// row's thumbnail.
		viewH.thumbnail_imageview.setImageDrawable(item.getDrawables());

		return view;
	}

	@Override
	public int getCount() {
		// With no list the count is 0.
		return ((mListItems != null) ? mListItems.size() : 0);
	}

	@Override
	public FavoriteItem getItem(int postion) {
		return ((mListItems != null) ? mListItems.get(postion) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setOnRadioListener(RadioButtonClickListener listener)
	{
		mClickListener = listener;
	}

	/** ViewHolder is the view component wrapper class to improve performance */
	static class ViewHolder {
		TextView sceneTitle;
		TextView subtitle_textview;
		CheckBox checkbox;
		ImageView thumbnail_imageview;
		TextView count_textview;
		ProgressBar progress;
	}
	
	public static interface RadioButtonClickListener 
	{
		public void onRadioClick(int position, FavoriteItem item);
	}

	/** cleanUp() cleans up the various data references */
	public void cleanUp() {
		// Afterwards getCount returns 0, and getView must not run, because the inflater and
		// context are gone.
		if (mListItems != null)
			mListItems = null;

		if (mLayoutInflator != null)
			mLayoutInflator = null;

		if (mContext != null)
			mContext = null;
	}

}
