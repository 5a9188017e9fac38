/*
 * Fragment showing the favorite items held by the ReasourcesContentManager singleton.
 * onActivityCreated finds the views, takes the current list and starts LoadDataTask. The task
 * shows a non-cancelable progress dialog, reads the list again off the UI thread and binds it when
 * done. The activity's home_ok_button is relabeled "Download" and themed along with the list in
 * onResume. onDestroy cancels the task and nulls mContext so a late completion is skipped.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.TopRatedViewAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.FavoriteItem;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class TopRatedFragment extends Fragment {
	
	private ListView mListView;
	private View mRootView;
	private View mRootLayout;
	private Activity mContext;
	private TopRatedViewAdapter mTopRatedViewAdapter ;
	private ArrayList<FavoriteItem>mContentItemList;
	private LoadDataTask mLoadTask;
	private boolean isEditMode;
	private ProgressDialog mProgressDialog;
	private Button mComponentOkButton;
	
	public TopRatedFragment(Activity context) {
		mContext = context;
	}
	
	/**
	 * Used when the framework recreates the fragment; mContext then comes from onAttach.
	 */
	public TopRatedFragment() {
		
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        if (container == null) {
            return null;
        }
        
        mRootView = inflater.inflate(R.layout.top_rated_layout, container, false);
        
        return mRootView;
    }
	
	/**
	 * mComponentOkButton and mListView come from initViews in onActivityCreated, which precedes
	 * onResume. The root is looked up in the hosting activity once and cached.
	 */
	private void setAppTheme(int themeIndex) {
		
		if (mRootLayout == null) {
			mRootLayout = getActivity().findViewById(R.id.rootview);
		}
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));		
		
		mComponentOkButton.setBackgroundResource(ReasourcesContentManager.getInstance().getButtonBackgroundResource(mContext, themeIndex));
		mComponentOkButton.setTextAppearance(mContext, ReasourcesContentManager.getInstance().getButtonTextStyle(mContext, themeIndex));
		
		mListView.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));				
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}
	
	private void initViews() {
		// The button belongs to the hosting activity's layout, while the list is found in this
		// fragment's inflated view.
		mComponentOkButton = (Button)getActivity().findViewById(R.id.home_ok_button);
		mComponentOkButton.setText("Download");
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mListView =(ListView) mRootView.findViewById(R.id.top_rated_list_view);
	}


	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mContext = activity;
	}
	
	/**
	 * initViews runs first because the task's onPostExecute binds into mListView and dismisses the
	 * dialog.
	 */
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		initViews();
		mContentItemList = ReasourcesContentManager.getInstance().getFavoruteItemList();
		startLoadTask();
	}
	
	private void startLoadTask() {
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
			mLoadTask = null;
		}
		
		mLoadTask = new LoadDataTask();
		mLoadTask.execute();
	}
	
	
	/**
	 * A null or empty list attaches no new adapter; otherwise a fresh adapter is attached on each
	 * call.
	 */
	private void populateGridViewContents() {
		
		if (mContentItemList != null && mContentItemList.size() > 0) {
			mTopRatedViewAdapter = new TopRatedViewAdapter (mContext);
	    	
	    	mListView.setAdapter(mTopRatedViewAdapter);
	    	
	    	mTopRatedViewAdapter.setList(mContentItemList);
		}
	}
	

	@Override
	public void onDestroy() {
		// Cleanup and super.onDestroy run only while mContext is non-null. Nulling mContext is
		// what makes a late onPostExecute skip its view work.
		if (mContext != null) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			
			if (mLoadTask != null) {
				mLoadTask.cancel(true);
				mLoadTask = null;
			}
			
			mListView = null;
			mRootLayout = null;
			mRootView = null;
			mContext = null;
			
			super.onDestroy();
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismisses any earlier dialog, including the one made in initViews, and shows a new
			// one the back key cannot cancel.
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setMessage(getString(R.string.loading));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Only re-reads the singleton's list on a worker thread. An exception yields
				// false, which onPostExecute does not check.
				mContentItemList = ReasourcesContentManager.getInstance().getFavoruteItemList();
				
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mContext != null) {
				super.onPostExecute(result);
				
				mProgressDialog.dismiss();
				populateGridViewContents();
			}
		}
		
	}
}
