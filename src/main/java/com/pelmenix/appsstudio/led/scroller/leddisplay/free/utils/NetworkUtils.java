/*
 * Online means that an active network exists and is connected.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class NetworkUtils {

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; this is how the tests go offline.
		return network != null && network.isConnected();
	}
}
