/*
 * Sends key events through MainActivity.dispatchKeyEvent and checks what the page sees. Remote
 * keys are consumed and loaded as javascript:grabEvent(code) URLs, key-up is not consumed, and the
 * volume and mute keys change the system audio without touching the page. The last loaded URL
 * staying at index.htm is how the tests show that the page received nothing.
 */
package com.syroto.dangaoshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KeyEventsTest {

	private MainActivity main;
	private ShadowWebView web;

	@Before
	public void startMainScreen() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = shadowOf(main.mWebView);
	}

	private boolean press(int keyCode) {
		// A plain ACTION_DOWN event with no repeat count or meta state.
		return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void remoteKeysReachThePageAsGrabEventCodes() {
		for (int digit = 0; digit <= 9; digit++) {
			assertTrue(press(KeyEvent.KEYCODE_0 + digit));
			// Digits 0 to 9 map to codes 48 to 57, the character codes of '0' to '9'.
			assertEquals("javascript:grabEvent(" + (48 + digit) + ")", web.getLastLoadedUrl());
		}
		int[][] table = { { KeyEvent.KEYCODE_DPAD_UP, 1 }, { KeyEvent.KEYCODE_DPAD_DOWN, 2 },
				{ KeyEvent.KEYCODE_DPAD_LEFT, 3 }, { KeyEvent.KEYCODE_DPAD_RIGHT, 4 },
				{ KeyEvent.KEYCODE_DPAD_CENTER, 13 }, { KeyEvent.KEYCODE_ENTER, 13 },
				{ KeyEvent.KEYCODE_BACK, 340 }, { KeyEvent.KEYCODE_ESCAPE, 340 } };
		for (int[] row : table) {
			assertTrue(press(row[0]));
			assertEquals("javascript:grabEvent(" + row[1] + ")", web.getLastLoadedUrl());
		}
	}

	@Test
	public void keyUpIsNotHandled() {
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
		// index.htm is the page loaded at start, so an unchanged URL means no grabEvent was sent.
		assertEquals("file:///android_asset/dangaoshu/index.htm", web.getLastLoadedUrl());
	}

	@Test
	public void volumeKeysDriveTheMusicStreamAndNotThePage() {
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
		// Each volume key moves the music stream by one step: 5 to 6, then down to 5 and 4.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Mute toggles the ringer mode on successive presses, from normal to silent and back to
		// normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_MUTE));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_MUTE));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("file:///android_asset/dangaoshu/index.htm", web.getLastLoadedUrl());
	}
}
