/*
 * A Button that, when inflated from layout attributes, loads a typeface from the app assets at
 * AppConstants.FONTS plus a fixed font file name and applies it to its own text.
 */
package com.selmelix.aplicativo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.selmelix.aplicativo.util.AppConstants;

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
		// A new Typeface is built from assets for every button constructed, using the Context
		// stored by the constructor.
		Typeface font = Typeface.createFromAsset(mContext.getAssets(), AppConstants.FONTS + mTTFName);
		setTypeface(font);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
}
