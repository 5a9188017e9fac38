/*
 * Lists IntervalDurationItem durations, each with a radio button, as a single choice.
 * mCurrentSelectedPosition, 0 by default, decides which row is checked. A tap stores the row,
 * tells the listener and rebinds the list. The radio drawable is picked from the theme index, but
 * only when a row view is first inflated.
 */
package com.selmelix.aplicativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.IntervalDurationItem;

import java.util.ArrayList;

public class TopPaidListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mLayoutInflator;
	private ArrayList<IntervalDurationItem> mListItems;
	private RadioButtonClickListener mClickListener;
	private int mThemeIndex;
	private int mCurrentSelectedPosition;
	
	public TopPaidListAdapter(Context context) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setList(ArrayList<IntervalDurationItem> list) {
		mListItems = list;
		notifyDataSetChanged();
	}
	
	public void setThemeIndexPosition(int themeIndex) {
		mThemeIndex = themeIndex;
	}
	
	public int getThemeIndexPosition() {
		return mThemeIndex;
	}
	
	
	public int getSelectedPosition()
    {
        return mCurrentSelectedPosition;
    }
	
	/**
	 * This does not notify the list, so a call made from outside shows only after the caller
	 * triggers a rebind.
	 */
	public void setCurrentSelectedPosition(int mCurrentSelectedPosition) {
		this.mCurrentSelectedPosition = mCurrentSelectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		final IntervalDurationItem item = getItem(position);
		
		if(view == null)
		{
			view = mLayoutInflator.inflate(R.layout.top_paid_item_layout, null);
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.durationTitle = (TextView)view.findViewById(R.id.title);
			viewHolder.radiobutton = (RadioButton)view.findViewById(R.id.bg_radiobutton);
			// Set only for newly inflated rows, so a recycled row keeps the drawable of the theme
			// index in force when it was inflated.
			viewHolder.radiobutton.setButtonDrawable(ReasourcesContentManager.getInstance().getRadioButtonBackroundResource(mContext,getThemeIndexPosition()));
			
			view.setTag(viewHolder);
		}
		
		ViewHolder viewH = (ViewHolder)view.getTag();
		
		// On this early return a recycled row keeps its previous text, checked state and click
		// listener.
		if(viewH == null || item == null)
			return view;
		
		viewH.durationTitle.setText(item.getDuration());
		
		// Both branches are needed, because a recycled RadioButton keeps its last checked state.
		if(mCurrentSelectedPosition == position)
			viewH.radiobutton.setChecked(true);
		else
			viewH.radiobutton.setChecked(false);
		
		viewH.radiobutton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View view) {
				
				// The setter does not notify, so the notifyDataSetChanged below is what unchecks
				// the previously selected row.
				setCurrentSelectedPosition(position);
				
				if(mClickListener != null)
					mClickListener.onRadioClick(position, item);
				
				notifyDataSetChanged();
			}
		});
		
		return view;
		
	}

	@Override
	public int getCount() {
		return ((mListItems != null) ? mListItems.size() : 0);
	}

	@Override
	public IntervalDurationItem getItem(int postion) {
		// An index outside the list throws IndexOutOfBoundsException.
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
	
	static class ViewHolder
	{
		TextView durationTitle;
		RadioButton radiobutton;
	}
	
	public static interface RadioButtonClickListener 
	{
		public void onRadioClick(int position, IntervalDurationItem item);
	}
	
	public void cleanUp()
	{
		// Afterwards getCount returns 0, and getView must not run, because the inflater and
		// context are gone.
		if(mListItems != null)
			mListItems = null;
		
		if(mLayoutInflator != null)
			mLayoutInflator = null;
		
		if(mContext != null)
			mContext = null;
	}
	
}
