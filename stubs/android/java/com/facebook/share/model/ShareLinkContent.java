// Plain stand-in for the Facebook SDK's ShareLinkContent (share service), which is not rebuilt
// here. Only the members the app calls, plus the getters a test reads the content with.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

	private final String contentTitle;
	private final Uri contentUrl;
	private final String contentDescription;

	private ShareLinkContent(Builder builder) {
		this.contentTitle = builder.contentTitle;
		this.contentUrl = builder.contentUrl;
		this.contentDescription = builder.contentDescription;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public static class Builder {

		private String contentTitle;
		private Uri contentUrl;
		private String contentDescription;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
