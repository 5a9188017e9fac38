// Plain stand-in for Google Mobile Ads' InterstitialAd (ad service), which is not rebuilt here.
// Only the members the app calls. No ad ever loads: loadAd requests nothing, isLoaded is always
// false and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
