/*
 * Thin wrappers over android.util.Log; the one-argument i logs under the fixed tag held in TAG
 * instead of a caller's tag.
 */
package cn.syroto.app.store.web.util;

import android.util.Log;

/**
 * 日志输出
 */
public class XLog {
	private static final String TAG = "syroto";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
