/*
 * Checks the splash screen. Creating LoadActivity sets AppContent.app to the application, shows
 * the version label and runs the loading animation; after 500 ms it starts MainActivity and
 * finishes itself. Time is measured from just before setup: idling to start + 499 ms shows that
 * nothing starts early, and 500 ms more shows that it starts.
 */
package com.syroto.dangaoshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import cn.syroto.app.store.web.app.AppContent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@Test
	public void splashShowsVersionThenStartsMainAfterHalfASecond() {
		long start = SystemClock.uptimeMillis();
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), AppContent.app);
		TextView version = activity.findViewById(R.id.version_text);
		assertEquals("版本号: 1.0", version.getText().toString());
		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.anim_loading).getBackground();
		assertTrue(animation.isRunning());

		ShadowActivity shadow = shadowOf(activity);
		// The wait subtracts whatever time setup already used, so it ends exactly 1 ms before the
		// 500 ms mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 499 - SystemClock.uptimeMillis()));
		assertNull(shadow.getNextStartedActivity());
		assertFalse(activity.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
