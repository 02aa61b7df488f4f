/*
 * Full-screen video screen: onCreate reads the url and backUrl extras and starts the VideoView on
 * the url. Every way out goes through goBack: playback completes, the player reports an error, or
 * Back is pressed. goBack posts backUrl to MainActivity's static handler as MSG_OTHER and then
 * finishes this activity, so the main screen decides what to load next; the tests show it loading
 * backUrl into its page.
 */
package com.syroto.dangaoshu;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;
import android.widget.VideoView;

import cn.syroto.app.store.web.util.XLog;

/**
 * 全屏播放视频，结束、出错或按返回键时把 backUrl 交回主页面
 */
public class VideoActivity extends Activity {

	private static final String TAG = "VideoActivity";

	private VideoView mVideoView;
	private String backUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_page);

		String url = getIntent().getStringExtra("url");
		backUrl = getIntent().getStringExtra("backUrl");
		XLog.i(TAG, "play url: " + url + ", backUrl: " + backUrl);

		mVideoView = (VideoView) findViewById(R.id.video_container);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				goBack();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				XLog.e(TAG, "play error: " + what + ", " + extra);
				Toast.makeText(VideoActivity.this, R.string.player_error_native, Toast.LENGTH_LONG).show();
				goBack();
				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls the completion listener, and goBack runs once.
				return true;
			}
		});
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.start();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		Message msg = MainActivity.mHandler.obtainMessage(MainActivity.MSG_OTHER, backUrl);
		MainActivity.mHandler.sendMessage(msg);
		finish();
	}
}
