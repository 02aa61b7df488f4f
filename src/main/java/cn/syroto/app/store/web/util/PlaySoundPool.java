/*
 * Loads raw sound resources into a SoundPool on the system stream and plays or pauses them by
 * resource id. The constructor sets up the pool and the volumes. loadSfx must run for a resource
 * before play, and pause acts on the stream that the last play of that sound returned.
 */
package cn.syroto.app.store.web.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 声音播放
 */
public class PlaySoundPool {
	private Context context;
	private SoundPool soundPool;
	private int audioMaxVolumn;
	private int streamVolume;
	private SparseIntArray soundPoolMap;
	// Each sound's last stream, which pause takes.
	private SparseIntArray streamMap = new SparseIntArray();

	public PlaySoundPool(Context context) {
		this.context = context;
		initSounds();
	}

	public void initSounds() {
		soundPool = new SoundPool(100, AudioManager.STREAM_SYSTEM, 100);
		soundPoolMap = new SparseIntArray();
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);

		// Zero is raised to one so the division in play never divides by zero.
		if (streamVolume == 0)
			streamVolume = 1;

		audioMaxVolumn = mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
	}

	public void loadSfx(int raw, int priority) {
		soundPoolMap.put(raw, soundPool.load(context, raw, priority));
	}

	public void play(int sound, int loop) {
		// This is integer division: a maximum of 7 over a current volume of 3 gives 2 on both
		// channels.
		streamMap.put(sound, soundPool.play(soundPoolMap.get(sound), audioMaxVolumn / streamVolume,
				audioMaxVolumn / streamVolume, 0, loop, 1f));
	}

	public void play(int sound) {
		play(sound, 0);
	}

	public void pause(int sound) {
		soundPool.pause(streamMap.get(sound));
	}
}
