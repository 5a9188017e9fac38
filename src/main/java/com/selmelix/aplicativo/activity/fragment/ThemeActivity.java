/*
 * Lets the user pick an app theme from a list and preview it before saving. Theme items come from
 * the ReasourcesContentManager singleton, or from LoadReasourcesContentTask when that list is null
 * or empty. Tapping a row or its radio button updates the adapter selection and recolors the title
 * bar, background and set button for that position. Only the set button stores the choice in
 * SettingsPreferences and finishes. When the device is online, an interstitial ad is loaded and
 * shown as soon as it arrives.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.adapter.ThemeListAdapter;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.model.ThemeItem;
import com.selmelix.aplicativo.util.AppUtils;
import com.selmelix.aplicativo.util.SettingsPreferences;

import java.util.ArrayList;

public class ThemeActivity extends Activity {

	private ThemeListAdapter mThemeListAdapter;
	private ListView mListView;
	private Context mContext;
	private Button mSetThemeButton;
	private RelativeLayout mRootLayout;
	private RelativeLayout mAdsView;
	
	private RelativeLayout mTitleBarView;
	private ArrayList<ThemeItem> mThemeItemList;
	private LoadReasourcesContentTask mLoadReasourcesTask;
	private ProgressDialog mProgressDialog;
	private ReasourcesContentManager mReasourcesContentManager;
	public InterstitialAd interstitial;
	
	private AdapterView.OnItemClickListener  mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpView, View view, int position, long arg3) {
			if (adpView != null) {		    	
		    	processListItemClick(position);
		    }
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.theme_change_layout);
		
		mContext = this;
		
		mReasourcesContentManager = ReasourcesContentManager.getInstance();
		
		mThemeItemList = ReasourcesContentManager.getInstance().getThemeItemList();
		
		initViews();
		initInteristitialAds();
		
		if (mThemeItemList != null && mThemeItemList.size() > 0) {
			populateData();
			populateThemeContent();
		} else {
			startLoadTask();
		}
		
	}
	
	/**
	 * Does nothing offline, leaving interstitial null. The listener shows the ad from onAdLoaded,
	 * checking isLoaded first, so it appears as soon as loading completes.
	 */
	private void initInteristitialAds() {
		if(AppUtils.isInternetConnected(mContext)) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("PUT_YOUR_ADMOB_ID_HERE");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if(interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reapplies the saved index, so returning to this screen replaces any unsaved preview with
		// the stored theme.
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}
	
	/**
	 * Each color, background resource and text style is looked up from the singleton by
	 * themeIndex. mSetThemeButton must already be set by initViews, which onCreate runs before the
	 * first onResume.
	 */
	private void setAppTheme(int themeIndex) {
		
		if (mRootLayout == null) {
			mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
		}
		
		if (mTitleBarView == null) {
			mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
		}
		
		mTitleBarView.setBackgroundColor(ReasourcesContentManager.getInstance().getTitleBarColor(mContext, themeIndex));
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance().getScreenBgColor(mContext, themeIndex));				
		mSetThemeButton.setBackgroundResource(ReasourcesContentManager.getInstance().getButtonBackgroundResource(mContext, themeIndex));
		mSetThemeButton.setTextAppearance(mContext, ReasourcesContentManager.getInstance().getButtonTextStyle(mContext, themeIndex));
	}

	
	private void initViews() {
		mSetThemeButton = (Button) findViewById(R.id.set_theme_button);
		mListView = (ListView) findViewById(R.id.list_view);
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.loading));

		mListView.setOnItemClickListener(mOnItemClickListener);
	}


	private void initAds() {
		if (mAdsView == null) {
			mAdsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		}
		
		mAdsView.setVisibility(View.VISIBLE);
		AppUtils.addAdsBannerView(this, mAdsView);
	}
	
	/**
	 * Preview only: nothing is written to SettingsPreferences here, so the choice is lost unless
	 * the set button is pressed.
	 */
	private void processListItemClick(int position) {
		
		mThemeListAdapter.setCurrentSelectedPosition(position);
		
		mThemeListAdapter.setThemeIndexPosition(position);
		
		setAppTheme(position);
	 
	}
	
	/**
	 * Marks the saved theme index as selected; for example, saved index 1 selects position 1.
	 * Called only after the adapter exists, from onCreate or onPostExecute.
	 */
	protected void populateThemeContent() {
		int mSelectedPosition = SettingsPreferences.getThemeIndex(mContext);
		mThemeListAdapter.setCurrentSelectedPosition(mSelectedPosition);	
		
		mThemeListAdapter.setThemeIndexPosition(mSelectedPosition);	
	}
	
	/**
	 * Persists the adapter's selected position as the theme index, reapplies it to the adapter and
	 * finishes; other view ids are ignored.
	 */
	public void viewClickHandler(View view) {
		if(view.getId() == R.id.set_theme_button) {
			
			SettingsPreferences.setThemeIndex(mContext, mThemeListAdapter.getSelectedPosition());
	    	
			populateThemeContent();
	    	finish();
	    }
	}

	/**
	 * Builds and attaches the adapter only on the first call. The radio listener routes to
	 * processListItemClick, so a radio tap and a row tap have the same effect.
	 */
	private void populateData() {
		if (mThemeListAdapter == null) {
			Log.e("ThemeActivity", "Linha 203 ");
			mThemeListAdapter = new ThemeListAdapter (mContext);
			Log.e("ThemeActivity", "Linha 205 ");
			mListView.setAdapter(mThemeListAdapter);
			Log.e("ThemeActivity", "Linha 207 ");
			
			mThemeListAdapter.setOnListRadioListener(new ThemeListAdapter.RadioButtonClickListener() {
				
				@Override
				public void onRadioClick(int position, ThemeItem themeItem) {
					processListItemClick(position);
				}
			});
			
		}
		
		mThemeListAdapter.setList(mThemeItemList);
		Log.e("ThemeActivity", "Linha 208 ");
	}
	
	/**
	 * Loads resources off the UI thread and reads the theme list into the field. onPostExecute
	 * then binds it and selects the saved theme on the UI thread, whatever the boolean result.
	 */
	public class LoadReasourcesContentTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				
				mReasourcesContentManager.loadBackgroundResources(mContext);
				mThemeItemList = mReasourcesContentManager.getThemeItemList();
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null mContext means onDestroy already ran, so the views are left alone.
			if (mContext != null) {
				super.onPostExecute(result);
				mProgressDialog.dismiss();
				populateData();
				populateThemeContent();
			}
		}
		
	}
	
	/**
	 * Cancels a still-running earlier task before starting a new one.
	 */
	private void startLoadTask() {
		if (mLoadReasourcesTask != null) {
			mLoadReasourcesTask.cancel(true);
			mLoadReasourcesTask = null;
		}
		
		mLoadReasourcesTask = new LoadReasourcesContentTask();
		mLoadReasourcesTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the task, dismisses the dialog and calls cleanUp on the adapter before dropping
		// references. Clearing mContext last is what stops a late onPostExecute.
		if (mContext != null) {			
			if (mLoadReasourcesTask != null) {
				mLoadReasourcesTask.cancel(true);
				mLoadReasourcesTask = null;
			}
			
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			
			if (mThemeListAdapter != null) {
				mThemeListAdapter.cleanUp();
				mThemeListAdapter = null;
			}
			mRootLayout = null;
			mTitleBarView = null;
			mSetThemeButton = null;
			mThemeItemList = null;
			mListView = null;									
			mContext = null;
		}
		
		super.onDestroy();
	}
	
	
}
