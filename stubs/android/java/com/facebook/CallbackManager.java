// Plain stand-in for the Facebook SDK's CallbackManager (sign-in/share service), which is not
// rebuilt here. Only the members the app calls.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	private CallbackManager() {
	}

	/** No SDK flow is ever started by the stand-in, so no result belongs to it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static class Factory {

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
