/*
 * Application subclass that runs when the process starts: it publishes itself through app, builds
 * the shared sound pool with the key sound loaded, and starts the statistics SDK. It also keeps an
 * in-memory string key-value store, empty at start, for values shared at run time.
 */
package cn.syroto.app.store.web.app;

import android.app.Application;

import cn.syroto.app.store.web.util.PlaySoundPool;

import com.syroto.dangaoshu.R;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashMap;
import java.util.Map;

public class AppContent extends Application {
	/**
	 * Built with new, so getInstance returns this object rather than the one the system creates
	 * and onCreate stores in app.
	 */
	private static final AppContent appContent = new AppContent();
	
	private HashMap<String, String> syssettings = new HashMap<String, String>();
	
	public static AppContent getInstance(){
		return appContent;
	}
	
	public static AppContent app;
	
	public static PlaySoundPool sound;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		sound = new PlaySoundPool(getApplicationContext()); 
		sound.loadSfx(R.raw.onkeydown, 1);
		// 统计SDK初始化
		MiStatInterface.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY", "mi");
	}

	// write Runtime value
	public void setEnv(String key, String value) {
		syssettings.put(key, value);
	}

	// read Runtime value
	public String getEnv(String key) {
		return syssettings.get(key);
	}
	
	public Map<String, String> getEnv() {
		return syssettings;
	}

	public void deleteEnv(String key) {
		if (syssettings.containsKey(key))
			syssettings.remove(key);
	}

	public void exitApp() {
		System.exit(0);
	}
}
