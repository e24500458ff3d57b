/*
 * Static helpers: logCatMsg writes a debug line under one shared tag, and Toast briefly shows msg
 * on the given context.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.utils;

import android.content.Context;
import android.util.Log;

/**
 * Small helpers for the log and for short messages to the user.
 */
public class AppUtils {
	private static final String TAG = "LEDScroller";

	public static void logCatMsg(String msg) {
		Log.d(TAG, msg);
	}

	public static void Toast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
