/*
 * Shows ThemeItem titles as a single-choice list of radio buttons. mCurrentSelectedPosition marks
 * the checked row. A tap on a radio button stores that row as selected, tells the registered
 * listener and rebinds the list, so the old row unchecks. The radio drawable comes from
 * ReasourcesContentManager for the current theme index, and the row background from the row's
 * position. Every public call also writes a trace line to the log.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.ThemeItem;

import java.util.ArrayList;

public class ThemeListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mLayoutInflator;
	private ArrayList<ThemeItem> mListItems;
	private RadioButtonClickListener mClickListener;
	/**
	 * Read on every bind to pick the radio drawable, so a change shows after the next rebind.
	 */
	private int mThemeIndex;
	/**
	 * Defaults to 0, so the first row is checked until another selection is set.
	 */
	private int mCurrentSelectedPosition;
	

	public ThemeListAdapter(Context context) {
		
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Logged at error level, so these tags appear on every call, getView included.
		Log.e("ThemeListAdapter", "Linha 43 ");
	}
	
	public void setList(ArrayList<ThemeItem> list) {
		mListItems = list;
		Log.e("ThemeListAdapter", "Linha 53 ");
		notifyDataSetChanged();
	}
	
	public void setThemeIndexPosition(int themeIndex) {
		mThemeIndex = themeIndex;
		Log.e("ThemeListAdapter", "Linha 64 ");
	}
	
	public int getThemeIndexPosition() {
		Log.e("ThemeListAdapter", "Linha 73 ");
		return mThemeIndex;
	}
	
	
	public int getSelectedPosition()
    {
    	Log.e("ThemeListAdapter", "Linha 83 ");
        return mCurrentSelectedPosition;
    }
	
	public void setCurrentSelectedPosition(int mCurrentSelectedPosition) {
		this.mCurrentSelectedPosition = mCurrentSelectedPosition;
		Log.e("ThemeListAdapter", "Linha 94 ");
		notifyDataSetChanged();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("ThemeListAdapter", "Linha 100 " + position);
		View view = convertView;
		final ThemeItem item = getItem(position);
		
		if(view == null)
		{
			view = mLayoutInflator.inflate(R.layout.listitem_layout, null);
			ViewHolder viewHolder = new ViewHolder();
			
			
			viewHolder.backgroundTitle = (TextView)view.findViewById(R.id.title);
			viewHolder.backgroundRadioButton = (RadioButton)view.findViewById(R.id.bg_radiobutton);
			
			view.setTag(viewHolder);
		}
		
		ViewHolder viewH = (ViewHolder)view.getTag();
		
		if(viewH != null && item != null)
		{
			// The drawable is set on each bind, so recycled rows follow a theme index change.
			viewH.backgroundRadioButton.setButtonDrawable(ReasourcesContentManager.getInstance().getRadioButtonBackroundResource(mContext,getThemeIndexPosition()));
			viewH.backgroundTitle.setText(item.getThemeTitleName());
			
			// Both branches are needed because a recycled RadioButton keeps the checked state of
			// the row it showed before.
			if(mCurrentSelectedPosition == position)
				viewH.backgroundRadioButton.setChecked(true);
			else
				viewH.backgroundRadioButton.setChecked(false);
			
			viewH.backgroundRadioButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View view) {
					
					// The selection is stored before the listener runs, so getSelectedPosition
					// inside onRadioClick already returns this position.
					setCurrentSelectedPosition(position);
					
					if(mClickListener != null)
						mClickListener.onRadioClick(position, item);
					
					notifyDataSetChanged();
				}
			});
		}
		
		// Applied to every row, whether or not an item was bound.
		view.setBackgroundDrawable(ReasourcesContentManager.getInstance().getListItemBackgroundResource(mContext, position));
		
		return view;
		
	}

	@Override
	public int getCount() {
		// With no list the count is 0, so getView is not asked for rows.
		return ((mListItems != null) ? mListItems.size() : 0);
	}

	@Override
	public ThemeItem getItem(int postion) {
		return ((mListItems != null) ? mListItems.get(postion) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	public void setOnListRadioListener(RadioButtonClickListener listener)
	{
		mClickListener = listener;
	}
	
	static class ViewHolder
	{
		TextView backgroundTitle;
		RadioButton backgroundRadioButton;
	}
	
	public static interface RadioButtonClickListener 
	{
		public void onRadioClick(int position, ThemeItem item);
	}
	
	/**
	 * Afterwards getCount returns 0, and getView must not run, because the inflater and context
	 * are gone.
	 */
	public void cleanUp()
	{
		if(mListItems != null)
			mListItems = null;
		
		if(mLayoutInflator != null)
			mLayoutInflator = null;
		
		if(mContext != null)
			mContext = null;
	}
	
}
