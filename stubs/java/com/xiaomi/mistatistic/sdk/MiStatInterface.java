/*
 * Stand-in for the statistics SDK, which no package registry here serves. It keeps the four
 * calls that the app makes: pages are only written to the log, and the device id is a random
 * UUID made on the first call and kept in the app's preferences.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class MiStatInterface {
	private static final String TAG = "MiStatInterface";

	public static void initialize(Context context, String appId, String appKey, String channel) {
		Log.i(TAG, "initialize appId=" + appId + ", channel=" + channel);
	}

	public static void recordPageStart(Context context, String pageName) {
		Log.i(TAG, "page start: " + pageName);
	}

	public static void recordPageEnd() {
		Log.i(TAG, "page end");
	}

	public static String getDeviceID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mistat", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).commit();
		}
		return id;
	}
}
