/*
 * Shows a settings screen whose rows open the theme picker, a sample dialog, a no-internet dialog,
 * an about dialog, a share chooser or a toast. onCreate inflates the layout, wires all six rows to
 * one shared click listener that branches on the view id, and, when a connection is found,
 * requests an interstitial ad that shows itself as soon as it loads. onResume reapplies the saved
 * theme index to the title bar and background, so a theme picked in ThemeActivity shows on return.
 * Every dialog goes through showCustomDialog, which keeps the current one in mCustomDialog;
 * onDestroy dismisses it.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.TabsApplication;
import com.selmelix.aplicativo.manager.ReasourcesContentManager;
import com.selmelix.aplicativo.util.AppUtils;
import com.selmelix.aplicativo.util.SettingsPreferences;

/**
 * This is the settings screen. It displays options to change the theme, show
 * sample dialogs and a toast, show the about page and share the app.
 */
public class SettingsActivity extends Activity {

	/**
	 * Set to this in onCreate and cleared in onDestroy; the body of onDestroy, including the call
	 * to super.onDestroy, only runs while it is non-null.
	 */
	private Context mContext;
	// Parent layouts
	private RelativeLayout mToastParentView;
	private RelativeLayout mShareAppParentView;
	private RelativeLayout mThemeParentView;
	private RelativeLayout mDialogParentView;
	private RelativeLayout mAboutParentView;
	private RelativeLayout mInternetDialogParentView;

	// layout
	private RelativeLayout mRootLayout;
	
	/**
	 * Looked up lazily on the first setAppTheme call and then reused on later resumes.
	 */
	private RelativeLayout mTitleBarView;

	/**
	 * The dialog currently built by showCustomDialog; each call dismisses and replaces it.
	 */
	private Dialog mCustomDialog;

	/**
	 * Stays null when no connection was found in onCreate.
	 */
	public InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		mContext = this;
		// Initializing the views.
		initViews();
		// Initialize the interestitial ads.
		initInteristitialAds();
	}
	
	/**
	 * Initialize interstitial ads
	 */
	private void initInteristitialAds() {
		// Ads are only requested when AppUtils reports a connection; otherwise nothing else in
		// this class touches interstitial.
		if(AppUtils.isInternetConnected(mContext)){
			interstitial = new InterstitialAd(this);
			// Add Admob id here
			interstitial.setAdUnitId("PUT_YOUR_ADMOB_ID_HERE");
			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
			// Set ad listener
			interstitial.setAdListener(new AdListener() {
				// Shows the ad as soon as loading finishes, so it can appear over the settings
				// screen at any moment after onCreate.
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}	
			});
		}	
	}

	/**
	 * Function to set theme to the respective view.
	 * 
	 * @param position
	 *            theme item position
	 */
	private void setAppTheme(int position) {
		// Both views are cached after the first lookup, so repeated resumes do not search the
		// layout again.
		if (mRootLayout == null) {
			mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
		}
		if (mTitleBarView == null) {
			mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
		}
		// Title bar and screen take their colors from the same theme position, the index read from
		// SettingsPreferences in onResume.
		mTitleBarView.setBackgroundColor(ReasourcesContentManager.getInstance()
				.getTitleBarColor(mContext, position));
		mRootLayout.setBackgroundColor(ReasourcesContentManager.getInstance()
				.getScreenBgColor(mContext, position));

	}

	/**
	 * Callback on sending control to the caller activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so a theme changed in ThemeActivity is applied
		// as soon as the user comes back.
		setAppTheme(SettingsPreferences.getThemeIndex(mContext));
	}

	// initialize the views which are going to use in settings activity
	private void initViews() {
		mThemeParentView = (RelativeLayout) findViewById(R.id.theme_parent_view);
		mDialogParentView = (RelativeLayout) findViewById(R.id.dialog_parent_view);
		mShareAppParentView = (RelativeLayout) findViewById(R.id.shareapp_parent_view);
		mAboutParentView = (RelativeLayout) findViewById(R.id.about_parent_view);
		mToastParentView = (RelativeLayout) findViewById(R.id.toast_parent_view);
		mInternetDialogParentView = (RelativeLayout) findViewById(R.id.show_internet_dialog_parent_view);

		/**
		 * Register the click listeners
		 */
		mThemeParentView.setOnClickListener(mItemClickListener);
		// All rows share mItemClickListener; a new row needs its id registered here and handled in
		// onClick.
		mDialogParentView.setOnClickListener(mItemClickListener);
		mShareAppParentView.setOnClickListener(mItemClickListener);
		mAboutParentView.setOnClickListener(mItemClickListener);
		mToastParentView.setOnClickListener(mItemClickListener);
		mInternetDialogParentView.setOnClickListener(mItemClickListener);

	}

	// On Click
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View mView) {
			// Branches on the clicked row's id; an id with no matching branch does nothing.
			int id = mView.getId();
			if (id == R.id.theme_parent_view) {
				Intent intent = new Intent(mContext, ThemeActivity.class);
				startActivity(intent);
			} else if (id == R.id.dialog_parent_view) {
				// Passing false keeps both buttons visible; only the about dialog passes true.
				showCustomDialog(getString(R.string.dialog_title),
						getString(R.string.dialog_message),
						getString(R.string.ok), getString(R.string.cancel),
						false);
			} else if (id == R.id.show_internet_dialog_parent_view) {
				showCustomDialog(getString(R.string.error),
						getString(R.string.no_internet), getString(R.string.ok),
						getString(R.string.cancel), false);
			} else if (id == R.id.about_parent_view) {
				aboutClicked();

			} else if (id == R.id.shareapp_parent_view) {
				// The share body is only the URL from TabsApplication.getAppUrl, with the
				// share_subject string as subject.
				shareClicked(getString(R.string.share_subject), TabsApplication.getAppUrl());
			} else if (id == R.id.toast_parent_view) {
				AppUtils.showToast(mContext, "Custom Toast Message");
			}
		}
	};

	/**
	 * Function to show custom dialog
	 * 
	 * @param title
	 *            dialog title content
	 * @param message
	 *            dialog message
	 * @param okButtonText
	 *            first button text
	 * @param cancelButtontext
	 *            seconds button text
	 * @param isAboutPage
	 *            when true only the first button is shown
	 */
	private void showCustomDialog(String title, String message,
			String okButtonText, String cancelButtontext, boolean isAboutPage) {

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes the dialog's whole content in
		// setContentView below.
		View dialogView = mInflater.inflate(R.layout.custom_dialog_view, null);

		RelativeLayout titlebarView = (RelativeLayout) dialogView
				.findViewById(R.id.title_bar_view);
		// Dialog views use position -1 rather than the saved theme index that setAppTheme uses.
		titlebarView.setBackgroundColor(ReasourcesContentManager.getInstance()
				.getTitleBarColor(mContext, -1));
		Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.cancel_button);
		okButton.setBackgroundResource(ReasourcesContentManager.getInstance()
				.getButtonBackgroundResource(mContext, -1));
		okButton.setTextAppearance(mContext, ReasourcesContentManager
				.getInstance().getButtonTextStyle(mContext, -1));
		cancelButton.setBackgroundResource(ReasourcesContentManager
				.getInstance().getButtonBackgroundResource(mContext, -1));
		cancelButton.setTextAppearance(mContext, ReasourcesContentManager
				.getInstance().getButtonTextStyle(mContext, -1));
		TextView titleTextview = (TextView) dialogView
				.findViewById(R.id.title_textview);
		TextView messageTextview = (TextView) dialogView
				.findViewById(R.id.message_textview);

		// The previous dialog is dismissed first; otherwise it would stay on screen with no
		// reference left for onDestroy to dismiss.
		if (mCustomDialog != null) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		mCustomDialog = new Dialog(mContext,
				android.R.style.Theme_Translucent_NoTitleBar);
		mCustomDialog.setContentView(dialogView);
		// A touch outside the dialog does not close it, so it is closed through its buttons.
		mCustomDialog.setCanceledOnTouchOutside(false);
		titleTextview.setText(title);
		messageTextview.setText(message);
		// For the about page the cancel button is hidden and cancelButtontext is not used.
		if (isAboutPage) {
			okButton.setText(okButtonText);
			cancelButton.setVisibility(View.GONE);
		} else {
			okButton.setText(okButtonText);
			cancelButton.setText(cancelButtontext);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons only dismiss the dialog; no result goes back to the caller.
				mCustomDialog.dismiss();
			}

		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

	// App about page, which displays the app name and version number with
	// mail contents.
	private void aboutClicked() {
		try {
			String name = getString(R.string.app_name_message) + " "
					+ getString(R.string.app_name) + "\n\n";
			// Shows the integer versionCode from the package info, not the version name.
			String version = getString(R.string.app_version) + " "
					+ mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode + "\n\n";
			String mailId = getString(R.string.response_message) + "\n\n"
					+ "test@test.com";
			showCustomDialog(getString(R.string.about), name + version + mailId,
					getString(R.string.ok), getString(R.string.cancel), true);

		} catch (PackageManager.NameNotFoundException mNameNotFoundException) {
			// If the package lookup fails, no dialog is shown and only the stack trace is printed.
			mNameNotFoundException.printStackTrace();
		}
	}

	/**
	 * Function to share app link id to various mediums
	 * 
	 * @param mailSubject
	 *            Email subject
	 * @param mailContent
	 *            Email content
	 */
	private void shareClicked(String mailSubject, String mailContent) {
		// A plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving app each
		// time.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailContent);
		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.share_via)));
	}

	/**
	 * To dispose the resources while ending class.
	 */
	@Override
	public void onDestroy() {
		if (mContext != null) {
			if (mCustomDialog != null) {
				// The dialog is dismissed before the references are cleared, so it does not
				// outlive the activity's window.
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			mDialogParentView = null;
			mShareAppParentView = null;
			mAboutParentView = null;
			mToastParentView = null;
			mRootLayout = null;
			mTitleBarView = null;
			mThemeParentView = null;
			mContext = null;
			super.onDestroy();
		}
	}
}
