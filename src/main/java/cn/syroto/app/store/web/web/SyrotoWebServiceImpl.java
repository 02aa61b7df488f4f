/*
 * Adds this app's setup to the base web service. Before the base builds the settings object, it
 * stores fixed server addresses in the shared environment. Its key handler deals with the back,
 * menu and volume keys itself before passing the rest up, and volume keys never reach the page.
 */
package cn.syroto.app.store.web.web;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.syroto.app.store.web.api.ISyrotoSysSetting;
import cn.syroto.app.store.web.app.AppContent;
import cn.syroto.app.store.web.util.XLog;

public class SyrotoWebServiceImpl extends AbstractWebServiceImpl {
	private static final String TAG = "SyrotoWebServiceImpl";
	private AudioManager mAudioManager = null;

	public SyrotoWebServiceImpl(Activity activity, WebView webView) {
		super(activity, webView);

		mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public ISyrotoSysSetting getSysSetting() {
		// 全局提供数据, Library 直接调用
		String ptIp = "http://app.appstore.example:20080";
		AppContent.getInstance().setEnv("syroto_ptIp", ptIp);

		String proxyIp = "http://app.appstore.example:9080";
		AppContent.getInstance().setEnv("syroto_proxyIp", proxyIp);
		AppContent.getInstance().setEnv("__syroto_about_us__", "http://app.appstore.example/cspd.htm");
		// The base copies the environment set just above, so these values reach the new object
		// only because they are stored first.
		return super.getSysSetting();
	}

	/**
	 * 监听遥控键 run
	 *
	 * @param event
	 */
	@Override
	public boolean handlerKeyDown(KeyEvent event, int biz) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();

			XLog.i(TAG, "grabEvent keycode is : " + keyCode);

			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// BACK is sent to the page as 340, the code the base gives ESCAPE.
				biz = 340;
				break;
			case KeyEvent.KEYCODE_MENU:
				// After exitApp, the break still passes the event to the base handler with biz
				// unchanged.
				exitApp();
				break;

			case KeyEvent.KEYCODE_VOLUME_MUTE:
				// Mute toggles the ringer. From silent it only restores normal mode. Otherwise it
				// nudges the music volume up and then down, each step showing the volume panel,
				// and then silences the ringer.
				if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					return true;
				}
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			}

			return super.handlerKeyDown(event, biz);
		}
		return false;
	}
}
