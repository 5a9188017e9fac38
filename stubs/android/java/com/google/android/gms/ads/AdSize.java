// Plain stand-in for Google Mobile Ads' AdSize (ad service), which is not rebuilt here.
// Only the BANNER constant the app uses.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
