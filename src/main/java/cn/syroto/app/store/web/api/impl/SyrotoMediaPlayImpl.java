/*
 * Drives one Android MediaPlayer for audio. createPlayerInstance must run first, dataSource
 * records a URL, and refreshSource resets the player and loads that URL. Playback then starts from
 * onPrepared, with no separate play call needed; pause and currentPoint work on the same player.
 * Completion is posted to MainActivity's handler. Muting sets the music stream to 0 and shares the
 * saved volume with SyrotoDataAccessImpl.
 */
package cn.syroto.app.store.web.api.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;

import cn.syroto.app.store.web.api.ISyrotoMediaPlay;
import cn.syroto.app.store.web.util.XLog;

import com.syroto.dangaoshu.MainActivity;

public class SyrotoMediaPlayImpl implements ISyrotoMediaPlay, MediaPlayer.OnPreparedListener{

	private static final String TAG = "SyrotoMediaPlayImpl";
	private Context context = null;

	private MediaPlayer localMediaPlayer = null;
	private String audioSource = "";

	private boolean isMuteState = false;
	private boolean isPaused = false;

	public SyrotoMediaPlayImpl(Context ctx) {
		context = ctx;
	}

	@Override
	public int createPlayerInstance(String value, int layer) {
		// An existing player is reused; the listeners are registered again on each call.
		if(localMediaPlayer == null) {
			localMediaPlayer = new MediaPlayer();
		}
		localMediaPlayer.setOnPreparedListener(this);
		localMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				Log.i(TAG, "audio played Completion!");
				// Completion is reported to MainActivity's handler as MSG_AUDIO_FINISH.
				Message msg = MainActivity.mHandler.obtainMessage();
				msg.what = MainActivity.MSG_AUDIO_FINISH;
				MainActivity.mHandler.sendMessage(msg);
			}
		});
		// Always returns 1; value and layer are ignored.
		return 1;
	}

	@Override
	public void dataSource(String url) {
		// Only stored; it takes effect at the next refreshSource.
		audioSource = url;
	}

	/**
	 * Neither bind nor unbind touches the player; both return 1.
	 */
	@Override
	public int bindPlayerInstance(int playerHandler) {
		return 1;
	}

	@Override
	public int unBindPlayerInstance() {
		return 1;
	}

	@Override
	public int releasePlayerInstance() {
		// Nulling the field makes a later refreshSource return 0 until createPlayerInstance runs
		// again.
		if (localMediaPlayer != null) {
			localMediaPlayer.release();
			localMediaPlayer = null;
		}
		return 0;
	}

	@Override
	public int getMute() {
		if (isMuteState) {
			return 1;
		}
		return 0;
	}

	@Override
	public int play() {
		// Only IllegalStateException is caught, as when start comes before preparation; the result
		// is 1 either way.
		try {
			isPaused = false;
			localMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return 1;
	}

	@Override
	public int pause(int flag) {
		if (localMediaPlayer != null) {
			// A second pause keeps the player paused.
			isPaused = isPaused || localMediaPlayer.isPlaying();
			localMediaPlayer.pause();
		}
		return 1;
	}

	@Override
	public int refreshSource() {
		if (localMediaPlayer == null) {
			return 0;
		}
		try {
			// reset returns the player to idle so a new source can be set; clearing isPaused makes
			// currentPoint report "1" until playback runs.
			localMediaPlayer.reset();
			isPaused = false;
			XLog.i("audioSource:  " +audioSource);
			// Asset URLs lose their prefix and are opened from the app's assets through a
			// descriptor, then prepared synchronously.
			if(audioSource.startsWith("file:///android_asset/")){
				String assetResource = audioSource.replace("file:///android_asset/", "");
				AssetFileDescriptor mAssetFileDescriptor = context.getAssets().openFd(assetResource);
				try {
					localMediaPlayer.setDataSource(mAssetFileDescriptor.getFileDescriptor(),
							mAssetFileDescriptor.getStartOffset(), mAssetFileDescriptor.getDeclaredLength());
				} finally {
					// Closed even if setDataSource throws; the player does not need it once that
					// call returns.
					mAssetFileDescriptor.close();
				}
				localMediaPlayer.prepare();
			}else{
				// Other URLs are prepared asynchronously, and onPrepared starts playback when
				// ready.
				localMediaPlayer.setDataSource(audioSource);
				localMediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			// Any failure, including a missing asset, yields 0.
			return 0;
		}
		return 1;
	}

	@Override
	public String currentPoint() {
		if (localMediaPlayer != null  &&  (localMediaPlayer.isPlaying() || isPaused)){
			int durationPoint = localMediaPlayer.getCurrentPosition();
			// Integer division already floors, so 2500 ms gives 2 seconds. When the player is
			// stopped or missing, this returns 1, not 0.
			int durationTime = (int) Math.floor(durationPoint / 1000);
			return durationTime + "";
		}
		else{
			return "1";
		}
	}

	@Override
	public String getMediaDuration() {
		if (localMediaPlayer != null) {
			// In milliseconds, unlike currentPoint, which reports whole seconds.
			return localMediaPlayer.getDuration() + "";
		}
		return null;
	}

	@Override
	public void audioMute() {
		AudioManager audioMa = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Without this check a second mute would save 0, and unmute would then restore silence.
		if (!isMuteState) {
			// Kept so that audioUnmute restores the volume in use now.
			SyrotoDataAccessImpl.currVolumnValue = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		isMuteState = true;
		audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	@Override
	public void audioUnmute() {
		isMuteState = false;
		AudioManager audioMa = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Restores the index held by SyrotoDataAccessImpl: the volume at mute, or one set since.
		audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, SyrotoDataAccessImpl.getCurrentVol(), 0);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts as soon as preparation ends, so refreshSource alone begins playback.
		mp.start();
	}

}
