package com.selmelix.aplicativo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

	private Context mContext;
	private String mTTFName;

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mTTFName = "description.ttf";
		
		setTypeface();
	}

	private void setTypeface() {
		Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mTTFName);
		setTypeface(font);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
}
