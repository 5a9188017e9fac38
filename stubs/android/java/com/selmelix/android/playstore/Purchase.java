// Plain stand-in for the store billing helper's Purchase (store billing service), which is not
// rebuilt here. Only the members the app and the billing stand-in use.
package com.selmelix.android.playstore;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
