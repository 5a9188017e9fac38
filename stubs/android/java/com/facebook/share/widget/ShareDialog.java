// Plain stand-in for the Facebook SDK's ShareDialog (share service), which is not rebuilt here.
// The app only constructs it.
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog {

	public ShareDialog(Activity activity) {
	}
}
