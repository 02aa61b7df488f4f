/*
 * Exercises inputs that reach the app from outside its page. An ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcast kills the process only when its reason is "homekey". LoadActivity.getRespStatus is run
 * against a local HTTP server, and the shared PlaySoundPool plays the key sound.
 */
package com.syroto.dangaoshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;

import cn.syroto.app.store.web.app.AppContent;
import cn.syroto.app.store.web.util.PlaySoundPool;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** What reaches the app from outside its page: the home key, a URL's status, the key sound. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {

	@Test
	public void homeKeyEndsTheProcessAndOtherReasonsDoNot() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The same intent object is reused and putExtra overwrites its reason: it is sent first
		// with "recentapps", then a fresh intent goes out with no reason, and later the first is
		// sent again with "homekey".
		app.sendBroadcast(close.putExtra("reason", "recentapps"));
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		shadowOf(Looper.getMainLooper()).idle();
		// ShadowProcess records the kill instead of ending the JVM, which lets the test check it.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		app.sendBroadcast(close.putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void respStatusIsTheHeadStatusOrMinusOneWhenNothingAnswers() throws Exception {
		// create() alone is enough, since getRespStatus needs no visible screen.
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).create().get();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// HEAD gets 204 and any other method gets 500, so a result of 204 proves that
			// getRespStatus sends HEAD; a length of -1 means no body.
			exchange.sendResponseHeaders("HEAD".equals(exchange.getRequestMethod()) ? 204 : 500, -1);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.htm";
		assertEquals(204, load.getRespStatus(url));
		server.stop(0);
		// With the server stopped the connection fails, and getRespStatus reports -1 instead of
		// throwing.
		assertEquals(-1, load.getRespStatus(url));
	}

	@Test
	public void keySoundPlaysTheLoadedSound() throws Exception {
		PlaySoundPool sound = AppContent.sound;
		// soundPool is private; reflection reaches its SoundPool so the shadow can tell which
		// resource was played.
		Field pool = PlaySoundPool.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		sound.play(R.raw.onkeydown);
		assertTrue(shadowOf((SoundPool) pool.get(sound)).wasResourcePlayed(R.raw.onkeydown));
		sound.pause(R.raw.onkeydown);
	}
}
