/*
 * Reports whether Wi-Fi is connected, using a ConnectivityManager fetched once in the constructor
 * and kept for later calls.
 */
package com.selmelix.aplicativo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is on Wi-Fi, the only connection the catalogue and downloads use.
 */
public class VerificaConexaoInternet {

	private ConnectivityManager mConnectivityManager;

	public VerificaConexaoInternet(Context context) {
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean verificaStatusWifi(Context context) {
		NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo, on a device with no Wi-Fi, counts as not connected.
		return wifi != null && wifi.isConnected();
	}
}
