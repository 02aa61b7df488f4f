/*
 * Runs the app under Robolectric from the launcher intent to the main screen and prints what each
 * screen shows. It starts a local AppStore server from a release list and launches whatever
 * activity the package's launch intent names. It then idles 500 ms so the splash starts
 * MainActivity, launches that, lists the JavaScript objects, and waits for the version-check
 * dialog before stopping the server.
 */
package com.syroto.dangaoshu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import appstore.AppStore;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start, run by the README's start command and left out of the test run: Robolectric does the
 * host's part, as Android launches the app, and this prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is started first so it is listening by the time the main screen checks for a
		// newer version.
		AppStore store = new AppStore(new File("stubs/server/appstore/releases.txt"));
		System.out.println("[host] app store stand-in on 127.0.0.1:" + AppStore.PORT);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = launch(launch);
		System.out.println("[splash] " + ((TextView) splash.findViewById(R.id.version_text)).getText());

		// 500 ms is the splash delay after which LoadActivity starts MainActivity, as
		// LoadActivityTest pins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		MainActivity main = (MainActivity) launch(shadowOf(app).getNextStartedActivity());
		System.out.println("[splash] finished: " + splash.isFinishing());
		ShadowWebView web = shadowOf(main.mWebView);
		System.out.println("[main] page: " + web.getLastLoadedUrl());
		for (String name : MainActivityTest.OBJECT_NAMES) {
			System.out.println("[main] object " + name + ": " + web.getJavascriptInterface(name).getClass().getName());
		}

		// The version check answers from a background thread, so Async.await polls until a dialog
		// exists.
		Async.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("[main] version check shows " + dialog.getClass().getSimpleName() + ": "
				+ app.getString(R.string.app_update_tips_msg));
		store.stop();
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so the same helper launches both the splash
		// and whatever activity the splash started.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("[host] start " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
