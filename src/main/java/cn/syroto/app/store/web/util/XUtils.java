/*
 * Reads this app's own version name and version code from the PackageManager. getPackageInfo logs
 * a failed lookup and yields null, and the public getters turn that null into an empty name or
 * code 0, so callers never see the exception.
 */
package cn.syroto.app.store.web.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取已安装应用的版本信息
 */
public class XUtils {

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic package record only, which is enough for versionName and
			// versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			XLog.e("XUtils", "getPackageInfo error. " + e.getMessage());
			return null;
		}
	}
}
