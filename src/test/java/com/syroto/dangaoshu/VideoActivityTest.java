/*
 * Checks VideoActivity as the page reaches it. Setup calls Utils.playVideo on a live MainActivity,
 * builds VideoActivity from the intent it started, and checks that the VideoView was given the
 * movie URL. Each test then takes one way out (completion, Back or a player error), and
 * assertReturnedToMainScreen checks that the main page loaded backUrl and the video screen is
 * finishing.
 */
package com.syroto.dangaoshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.VideoView;

import cn.syroto.app.store.web.api.impl.SyrotoVideoPlayImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	private static final String BACK_URL = "file:///android_asset/dangaoshu/list.htm";

	private ShadowWebView mainPage;
	private VideoActivity video;
	private ShadowVideoView player;

	@Before
	public void playVideoFromThePage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mainPage = shadowOf(main.mWebView);
		((SyrotoVideoPlayImpl) mainPage.getJavascriptInterface("Utils")).playVideo("http://127.0.0.1/movie.mp4", BACK_URL);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The main activity is kept live because VideoActivity returns through MainActivity's
		// static handler.
		video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		player = shadowOf((VideoView) video.findViewById(R.id.video_container));
		assertEquals("http://127.0.0.1/movie.mp4", player.getVideoURIString());
	}

	private void assertReturnedToMainScreen() {
		// The message sent to MainActivity's handler is delivered only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BACK_URL, mainPage.getLastLoadedUrl());
		assertTrue(video.isFinishing());
	}

	@Test
	public void endOfTheVideoReturnsBackUrlToTheMainScreen() {
		// Listeners are called directly with a null player, since VideoActivity does not use the
		// argument.
		player.getOnCompletionListener().onCompletion(null);
		assertReturnedToMainScreen();
	}

	@Test
	public void backReturnsBackUrlToTheMainScreen() {
		// Both key-down and key-up are sent, because Back is acted on only as a full press.
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertReturnedToMainScreen();
	}

	@Test
	public void playerErrorShowsItsMessageAndReturns() {
		// The error codes only reach the log, so any values lead to the toast and the return.
		player.getOnErrorListener().onError(null, 1, 0);
		assertEquals(video.getString(R.string.player_error_native), ShadowToast.getTextOfLatestToast());
		assertReturnedToMainScreen();
	}
}
