/*
 * Polls a condition every 10 ms and idles the main looper before each check, so results that
 * background threads post back get to run; it fails with an AssertionError after 10 seconds.
 */
package com.syroto.dangaoshu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The app's AsyncTasks work on real threads: this runs the main looper until their end shows. */
final class Async {

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
