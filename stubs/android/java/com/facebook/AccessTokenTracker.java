// Plain stand-in for the Facebook SDK's AccessTokenTracker (sign-in service), which is not
// rebuilt here. Only the members the app calls. No sign-in happens, so the token never changes
// and onCurrentAccessTokenChanged is never called.
package com.facebook;

public abstract class AccessTokenTracker {

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
	}
}
