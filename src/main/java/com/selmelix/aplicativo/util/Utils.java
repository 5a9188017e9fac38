/*
 * Shows message dialogs with a single OK button. alert only dismisses, while alertClose can also
 * finish the given activity when OK is tapped.
 */
package com.selmelix.aplicativo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with a single OK button.
 */
public class Utils {

	/**
	 * With a null listener the button just dismisses the dialog.
	 */
	public void alert(String message, Context context) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * With close true the OK button also finishes the activity.
	 */
	public void alertClose(String message, final Activity activity, final boolean close) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// close is fixed when the dialog is built. Leaving the dialog any other
						// way than OK never finishes the activity.
						if (close) {
							activity.finish();
						}
					}
				})
				.show();
	}
}
