/*
 * Checks the version check that MainActivity runs at start, against a local AppStore server that
 * serves a one-line release list and a small file as the new package. An offered update shows
 * AppUpdateDailog, whose ok opens AppDownloadDailog and then the installer. A forced update
 * downloads at once, saves the package in the app's files, opens the installer and finishes the
 * main screen. A missing file closes the dialog and shows a toast. Background work runs on real
 * threads, so Async.await polls for each result.
 */
package com.syroto.dangaoshu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import cn.syroto.app.store.web.widget.AppDownloadDailog;
import cn.syroto.app.store.web.widget.AppUpdateDailog;

import appstore.AppStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {

	/**
	 * Any bytes will do, because the test only compares the saved file with them.
	 */
	private static final byte[] APK = "new version".getBytes(UTF_8);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppStore store;

	@After
	public void stopStore() {
		store.stop();
	}

	private MainActivity startWithRelease(String release) throws IOException {
		// Each test writes its own release list into a temporary folder with new.apk beside it,
		// and the server built from that list is stopped after every test.
		File list = folder.newFile("releases.txt");
		Files.write(list.toPath(), release.getBytes(UTF_8));
		Files.write(new File(folder.getRoot(), "new.apk").toPath(), APK);
		store = new AppStore(list);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Intent awaitInstaller(MainActivity main) throws InterruptedException {
		// peekNextStartedActivity is polled so that the intent is taken only once it exists;
		// polling with get would consume it.
		Async.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	private static void press(Dialog dialog, int keyCode) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void offeredUpdateShowsDialogWhoseOkStartsTheDownload() throws Exception {
		// These numbers give an offered update, while "3 2" in the next tests gives a forced one;
		// the first number reappears in the saved file name vendor_newspaper_3.apk.
		MainActivity main = startWithRelease("com.syroto.dangaoshu 2 1 new.apk");
		Async.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDailog);
		Dialog update = ShadowDialog.getLatestDialog();
		View ok = update.findViewById(R.id.update_focus_ok);
		View cancel = update.findViewById(R.id.update_focus_canel);
		// ok starts focused, so its focus image is visible and cancel's is invisible; right and
		// left move the focus between them.
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
		press(update, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.INVISIBLE, ok.getVisibility());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		press(update, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(View.VISIBLE, ok.getVisibility());

		// Center confirms ok: the update dialog closes, the download dialog becomes the latest,
		// and the installer follows.
		press(update, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(update.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppDownloadDailog);
		assertEquals("application/vnd.android.package-archive", awaitInstaller(main).getType());
	}

	@Test
	public void mustUpdateDownloadsAtOnceAndOpensTheInstaller() throws Exception {
		MainActivity main = startWithRelease("com.syroto.dangaoshu 3 2 new.apk");
		Intent install = awaitInstaller(main);
		// The package is saved in the app's private files under a name that carries the first
		// release number, and the installer gets a file URI to it.
		File saved = main.getFileStreamPath("vendor_newspaper_3.apk");
		assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A forced update also finishes the main screen after starting the installer.
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedDownloadClosesTheDialogAndShowsAToast() throws Exception {
		startWithRelease("com.syroto.dangaoshu 3 2 missing.apk");
		// missing.apk is not in the folder, so the download fails.
		Async.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("软件升级失败！", ShadowToast.getTextOfLatestToast());
		// The latest dialog, opened for the download, is closed when the failure is reported.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
