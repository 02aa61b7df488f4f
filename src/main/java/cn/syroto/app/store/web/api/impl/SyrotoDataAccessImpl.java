/*
 * Keeps string settings in memory under className concatenated with infoName, and treats the
 * MediaSetting/OutputVolumn pair as the music stream volume. Shown volume values are twice the
 * AudioManager stream index. The index last set or read lives in the static currVolumnValue, which
 * SyrotoMediaPlayImpl overwrites on mute and reads back on unmute.
 */
package cn.syroto.app.store.web.api.impl;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import cn.syroto.app.store.web.api.ISyrotoDataAccess;

import java.util.HashMap;

public class SyrotoDataAccessImpl implements ISyrotoDataAccess {

	private static final String TAG = "SyrotoDataAccessImpl";
	private Context context = null;

	private HashMap<String, String> setMap = new HashMap<String, String>();

	/**
	 * Field initializers, including audioMa = null below, run before this body, so the manager
	 * assigned here is kept.
	 */
	public SyrotoDataAccessImpl(Context ctx) {
		context = ctx;
		audioMa = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	AudioManager audioMa = null;
	/**
	 * Shown volume, twice the stream index.
	 */
	private int currVolumnShow = 0;
	/**
	 * Static so that SyrotoMediaPlayImpl.audioUnmute can restore this stream index.
	 */
	public static int currVolumnValue = 0;
	/**
	 * Makes getInfo read the device volume only once.
	 */
	private boolean isFirstGet = true;

	@Override
	public void setInfo(String className, String infoName, String infoValue) {
		if (className.equals("MediaSetting") && infoName.equals("OutputVolumn")) {
			// A non-numeric value throws NumberFormatException here, before anything is stored.
			currVolumnShow = Integer.parseInt(infoValue);
			// Even values below 30 map to half: 10 gives index 5, and 0 gives 0.
			if (currVolumnShow % 2 == 0 && currVolumnShow < 30) {
				currVolumnValue = currVolumnShow / 2;
				audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, currVolumnValue, 0);
			} else if (currVolumnShow == 1) {
				currVolumnValue = 1;
				audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, currVolumnValue, 0);
			}
		}
		Log.i(TAG, "setInfo key is :" + className + infoName + ", vlaue is " + infoValue + ".");
		// The volume pair is stored too, but getInfo answers it from currVolumnShow.
		setMap.put(className + infoName, infoValue);
	}
	
	/**
	 * 返回媒体的当前音量值
	 */
	public static int getCurrentVol(){
		return currVolumnValue;
	}

	@Override
	public String getInfo(String className, String infoName) {
		String infoVal = null;
		if (className.equals("MediaSetting") && infoName.equals("OutputVolumn")) {
			int audioTemp = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Only the first read syncs with the device, so index 7 becomes 14. Later reads return
			// the last value set, even one like 7 that changed no volume.
			if(isFirstGet) {
				isFirstGet = false;
				currVolumnValue = audioTemp;
				currVolumnShow = audioTemp * 2;
			}
			Log.i(TAG, "getInfo key is :" + className + infoName + ", vlaue is " + currVolumnShow + ".");
			return currVolumnShow + "";
		}
		// Returns null for a pair never set.
		infoVal = setMap.get(className + infoName);
		Log.i(TAG, "getInfo key is :" + className + infoName + ", vlaue is " + infoVal + ".");
		return infoVal;
	}

}
