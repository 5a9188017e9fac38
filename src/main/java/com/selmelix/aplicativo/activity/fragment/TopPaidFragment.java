/*
 * Fragment listing one row per string in the interval_duration_title array resource.
 * onActivityCreated builds an IntervalDurationItem for each string and binds them to a fresh
 * TopPaidListAdapter. onResume paints the activity root and the list with the saved theme's screen
 * color.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.TopPaidListAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.IntervalDurationItem;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class TopPaidFragment extends Fragment {
	
	private ListView mListView;
	private View mRootView;
	private View mRootLayout;
	private Activity mContext;
	private TopPaidListAdapter mTopPaidListAdapter ;
	private ArrayList<IntervalDurationItem>mIntervalDurationItemList;
	
	public TopPaidFragment(Activity context) {
		mContext = context;
	}
	
	/**
	 * No-argument constructor, which the framework needs to recreate the fragment; onAttach then
	 * supplies mContext.
	 */
	public TopPaidFragment() {
		
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        if (container == null) {
            return null;
        }
        
        mRootView = inflater.inflate(R.layout.top_paid_layout, container, false);
        
        return mRootView;
    }
	
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mContext = activity;
	}
	
	private void setAppTheme(int themeIndex) {
		
		if (mRootLayout == null) {
			// Root and list are found through the hosting activity, so these ids must be in its
			// view hierarchy. mListView is set in onActivityCreated, which runs before onResume.
			mRootLayout = getActivity().findViewById(R.id.rootview);
		}
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));		
		
		mListView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));				
	}

	@Override
	public void onResume() {
		super.onResume();
		
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}

	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		mListView = (ListView) getActivity().findViewById(R.id.paid_list_view);
    	
		String[] intervalDurationText = getResources().getStringArray(R.array.interval_duration_title);
		
		// An empty array leaves mIntervalDurationItemList null, and that null still reaches
		// setList.
		if(intervalDurationText != null && intervalDurationText.length > 0) {
			
			mIntervalDurationItemList = new ArrayList<IntervalDurationItem>();
			
			for(int i= 0; i<intervalDurationText.length; i++) {
				IntervalDurationItem intervalDurationItem = new IntervalDurationItem();
				intervalDurationItem.setDuration(intervalDurationText[i]);
				
				mIntervalDurationItemList.add(intervalDurationItem);
			}
		}
		
		populateData();

	}

	/**
	 * A new adapter replaces any previous one on each call; notifyDataSetChanged runs before
	 * setList hands over the items.
	 */
	private void populateData() {
		mTopPaidListAdapter = new TopPaidListAdapter(mContext);
    	mListView.setAdapter(mTopPaidListAdapter);
    	mTopPaidListAdapter.notifyDataSetChanged();
    	mTopPaidListAdapter.setList(mIntervalDurationItemList);
	}
	
}
