// Plain stand-in for the Facebook SDK's FacebookSdk (sign-in/share service), which is not rebuilt
// here. Only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/** Nothing to set up: the stand-in talks to no service. */
	public static void sdkInitialize(Context context) {
	}
}
