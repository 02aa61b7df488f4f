/*
 * Checks MainActivity's setup: it loads index.htm from the assets, registers the six JavaScript
 * objects under the names the page uses, and holds a receiver for ACTION_CLOSE_SYSTEM_DIALOGS from
 * create until destroy. It also checks that the WebViewClient keeps asset pages inside the view
 * and hands other URLs to an outside ACTION_VIEW activity.
 */
package com.syroto.dangaoshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * StartApp shares this list to print the class behind each name, so it must match the names
	 * the activity registers.
	 */
	static final String[] OBJECT_NAMES = { "DataAccess", "MediaPlayer", "CA", "SysSetting", "Testlog", "Utils" };

	@Test
	public void mainScreenLoadsPageHandsObjectsAndRegistersHomeReceiver() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowWebView web = shadowOf(controller.get().mWebView);
		assertEquals("file:///android_asset/dangaoshu/index.htm", web.getLastLoadedUrl());
		for (String name : OBJECT_NAMES) {
			assertNotNull(name, web.getJavascriptInterface(name));
		}
		assertTrue(homeReceiverRegistered());

		controller.pause().stop().destroy();
		// After pause, stop and destroy no such receiver remains, so it is unregistered by the
		// time the activity is gone.
		assertTrue(!homeReceiverRegistered());
	}

	@Test
	public void linksToOutsidePagesOpenOutsideTheView() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowWebView web = shadowOf(main.mWebView);
		WebViewClient client = web.getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "file:///android_asset/dangaoshu/list.htm"));
		assertEquals("file:///android_asset/dangaoshu/list.htm", web.getLastLoadedUrl());
		// Both calls return true because the client handles each URL itself: it loads asset pages
		// in place, and for an outside URL it starts ACTION_VIEW while the view stays on the last
		// page.
		assertTrue(client.shouldOverrideUrlLoading(main.mWebView, "http://outside.example/page.htm"));
		assertEquals("file:///android_asset/dangaoshu/list.htm", web.getLastLoadedUrl());
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://outside.example/page.htm", view.getDataString());
	}

	private static boolean homeReceiverRegistered() {
		// Any receiver on the application whose filter includes ACTION_CLOSE_SYSTEM_DIALOGS
		// counts, and that is the broadcast SystemEventsTest sends for the home key.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
