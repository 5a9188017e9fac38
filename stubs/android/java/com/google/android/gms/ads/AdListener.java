// Plain stand-in for Google Mobile Ads' AdListener (ad service), which is not rebuilt here.
// No ad ever loads in the stand-in, so onAdLoaded is never called.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}
}
