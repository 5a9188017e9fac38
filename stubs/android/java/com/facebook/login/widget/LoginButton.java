// Plain stand-in for the Facebook SDK's LoginButton (sign-in service), which is not rebuilt here.
// A plain Button that a layout can hold; it signs nobody in.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
