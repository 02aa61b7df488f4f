/*
 * Implements ISyrotoSysSetting over one Activity and the AppContent singleton. The environment
 * calls pass straight to AppContent, while exit and menu both finish the Activity and then end the
 * app in different ways.
 */
package cn.syroto.app.store.web.api.impl;

import android.app.Activity;
import android.util.Log;

import cn.syroto.app.store.web.api.ISyrotoSysSetting;
import cn.syroto.app.store.web.app.AppContent;
import cn.syroto.app.store.web.widget.ExitDialog;

public class SyrotoSysSettingImpl implements ISyrotoSysSetting {

	private static final String TAG = "SyrotoSysSettingImpl";
	private Activity activty = null;
	private ExitDialog mExitDialog;

	public SyrotoSysSettingImpl(Activity act) {
		activty = act;
	}

	@Override
	public void setEnv(String key, String value) {
		Log.i(TAG, "setEnv info, " + key + " => " + value);
		AppContent.getInstance().setEnv(key, value);
	}

	@Override
	public String getEnv(String key) {
		String value = AppContent.getInstance().getEnv(key);
		Log.i(TAG, "getEnv info, " + key + " => " + value);
		return value;
	}

	@Override
	public void deleteEnv(String key) {
		AppContent.getInstance().deleteEnv(key);
	}

	@Override
	public void exit() {
		Log.i(TAG, "exit");
		// The Activity is finished first, then shutdown is handed to AppContent.exitApp.
		activty.finish();
		AppContent.getInstance().exitApp();
	}

	@Override
	public void menu() {
		Log.i(TAG, "menu");
		// Unlike exit, this ends the whole process at once with System.exit(0).
		activty.finish();
		System.exit(0);
	}

	@Override
	public void standby() {
		// Only logs; nothing else happens.
		Log.i(TAG, "standby");
	}

}
