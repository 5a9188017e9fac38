// Plain stand-in for the Facebook SDK's ShareButton (share service), which is not rebuilt here.
// A plain Button usable in a layout that keeps the content it is given (getShareContent lets a
// test read it); it posts nothing anywhere.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {

	private ShareLinkContent shareContent;

	public ShareButton(Context context) {
		super(context);
	}

	public ShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShareContent(ShareLinkContent shareContent) {
		this.shareContent = shareContent;
	}

	public ShareLinkContent getShareContent() {
		return shareContent;
	}
}
