// Plain stand-in for the store billing helper IabHelper (store billing service), which is not
// rebuilt here. It ANSWERS UNPAID: the stand-in's store refuses every purchase, and a sku counts
// as owned only after recordSubscription. Nothing in the app, its start or its settings may
// record a subscription; only tests call recordSubscription and clearSubscriptions.
package com.selmelix.android.playstore;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	private static final Set<String> subscriptions = new HashSet<String>();

	public IabHelper(Context context) {
	}

	/** The Purchase when sku was recorded as owned, else null. Recorded skus carry no payload. */
	public Purchase queryPurchase(String sku) {
		synchronized (subscriptions) {
			return subscriptions.contains(sku) ? new Purchase(sku, "") : null;
		}
	}

	/** The stand-in's store always refuses. */
	public void launchSubscriptionPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(false, null);
	}

	public void dispose() {
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean success, Purchase purchase);
	}

	/** ONLY for a test's own call: records sku as owned. */
	public static void recordSubscription(String sku) {
		synchronized (subscriptions) {
			subscriptions.add(sku);
		}
	}

	/** ONLY for tests: forgets every recorded sku. */
	public static void clearSubscriptions() {
		synchronized (subscriptions) {
			subscriptions.clear();
		}
	}
}
