/*
 * Stateless static helpers; each takes the Context or Activity it needs and keeps nothing between
 * calls.
 */
package com.selmelix.aplicativo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Small helpers for the screens: screen size, connection state, toast and ads banner.
 */
public class AppUtils {

	/**
	 * Physical pixels of the current display metrics, so the value changes with orientation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True when any network connection is up.
	 */
	public static boolean isInternetConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no active network and counts as offline, as does a network that exists but is
		// still connecting.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * True on devices whose screen size class is small.
	 */
	public static boolean isSmallDevice(Context context) {
		// screenLayout packs several flags; the mask keeps only the size bits, so only the small
		// class returns true, not normal, large or xlarge.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds a banner to the layout and asks for its ad.
	 */
	public static void addAdsBannerView(Activity activity, RelativeLayout layout) {
		AdView adView = new AdView(activity);
		adView.setAdUnitId("PUT_YOUR_ADMOB_ID_HERE");
		adView.setAdSize(AdSize.BANNER);
		// Added with default layout params, and with no RelativeLayout rules the banner sits at
		// the layout's top-left corner.
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
