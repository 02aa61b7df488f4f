/*
 * Robolectric tests of the Java objects that the main screen registers on its WebView as
 * JavaScript interfaces, each fetched by the name the page uses and cast to its interface. A fresh
 * MainActivity is set up before every test. The shared AudioManager lets tests set the music
 * stream volume and check what the objects do to it. The tests cover stored values and the volume
 * rule, playback and its end event, the card number built from MAC addresses, environment presets,
 * logging, and opening the video screen.
 */
package cn.syroto.app.store.web.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.syroto.app.store.web.api.ISyrotoDataAccess;
import cn.syroto.app.store.web.api.ISyrotoMediaPlay;
import cn.syroto.app.store.web.api.ISyrotoSmartCard;
import cn.syroto.app.store.web.api.ISyrotoSysSetting;
import cn.syroto.app.store.web.api.impl.SyrotoVideoPlayImpl;
import cn.syroto.app.store.web.app.MacAddressHelper;

import com.syroto.dangaoshu.MainActivity;
import com.syroto.dangaoshu.VideoActivity;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

/** The objects that the main screen hands its page, called by their names as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PageObjectsTest {

	private MainActivity main;
	private ShadowWebView web;
	private AudioManager audio;

	@Before
	public void startMainScreen() {
		// setup() runs create, start and resume, so the page and its interface objects exist
		// before each test.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = shadowOf(main.mWebView);
		audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
	}

	@Test
	public void dataAccessKeepsValuesAndTheVolumeRule() {
		// The music stream starts at 4 so that the first OutputVolumn read can be checked against
		// it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		ISyrotoDataAccess data = (ISyrotoDataAccess) web.getJavascriptInterface("DataAccess");
		data.setInfo("User", "name", "小明");
		assertEquals("小明", data.getInfo("User", "name"));
		// An unknown key in a known group reads as null, not as an empty string.
		assertNull(data.getInfo("User", "age"));

		// The first read takes the system's volume, shown doubled.
		assertEquals("8", data.getInfo("MediaSetting", "OutputVolumn"));
		data.setInfo("MediaSetting", "OutputVolumn", "10");
		// Writing 10 sets the stream to 5: the page value is halved, which mirrors the doubled
		// read.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		data.setInfo("MediaSetting", "OutputVolumn", "1");
		// Page value 1 gives stream volume 1, not the 0 that plain integer halving would give.
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		data.setInfo("MediaSetting", "OutputVolumn", "7");
		data.setInfo("MediaSetting", "OutputVolumn", "30");
		// After writing 7 and then 30 the stream is still 1, yet the read returns "30": once a
		// value is written, the read gives back the stored text instead of doubling the system
		// volume.
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("30", data.getInfo("MediaSetting", "OutputVolumn"));
	}

	@Test
	public void mediaPlayerPlaysASourceAndTellsThePageWhenItEnds() {
		// Every source reports a duration of 3000 ms and no preparation delay, so playback can
		// start without waiting.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		ISyrotoMediaPlay player = (ISyrotoMediaPlay) web.getJavascriptInterface("MediaPlayer");
		// An instance is created before the source is set, in the order the page uses.
		player.createPlayerInstance("", 0);
		player.dataSource("http://127.0.0.1/sound.mp3");
		player.refreshSource();
		// Idling the main looper for 2.5 s advances the player's clock. Duration comes back in
		// milliseconds ("3000") while currentPoint gives whole seconds, so 2500 ms reads as "2".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("3000", player.getMediaDuration());
		assertEquals("2", player.currentPoint());
		// pause(1) stops the clock: another second of looper time leaves the position at 2.
		player.pause(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("2", player.currentPoint());
		// A second pause(1) does not resume playback; the position is still 2.
		player.pause(1);
		assertEquals("2", player.currentPoint());

		// Mute drives the system music stream to 0 and unmute restores the 6 set earlier, so the
		// volume from before muting is kept across the pair.
		player.audioMute();
		assertEquals(1, player.getMute());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.audioUnmute();
		assertEquals(0, player.getMute());
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// play() resumes at 2.5 s, so within 600 ms the position passes the 3000 ms end and the
		// page is sent grabEvent with the code asserted below.
		player.play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("javascript:grabEvent(5404)", web.getLastLoadedUrl());
		// After release, duration queries return null instead of the last source's value.
		player.releasePlayerInstance();
		assertNull(player.getMediaDuration());
	}

	@Test
	public void cardNumberIsMadeFromTheWiredElseWifiMac() {
		ISyrotoSmartCard ca = (ISyrotoSmartCard) web.getJavascriptInterface("CA");
		// mac() gives a query-style string with wifi, line and lan fields, and the line field may
		// be empty.
		String mac = ca.mac();
		assertTrue(mac, mac.matches("wifi=.*&line=.*&lan=.*"));
		String line = mac.replaceAll(".*&line=(.*)&lan=.*", "$1");
		// The expected number is built from the wired MAC, or from the wifi MAC when line is
		// empty, by joining the decimal value of each colon-separated hex byte.
		String source = line.isEmpty() ? mac.replaceAll("wifi=(.*)&line=.*", "$1") : line;
		StringBuilder expected = new StringBuilder();
		for (String part : source.split(":")) {
			expected.append(Integer.parseInt(part, 16));
		}
		// For example, 00:1a:2b gives "0" + "26" + "43" = "02643", and Long.parseLong drops the
		// leading zero to make "2643".
		assertEquals(String.valueOf(Long.parseLong(expected.toString())), ca.icNo());
	}

	@Test
	public void cardNumberIsEmptyWithNoWiredMacAndWifiOff() throws Exception {
		// Both helper fields are cleared by reflection, so a value kept from an earlier call
		// cannot answer this lookup.
		for (String name : new String[] { "_macAddress", "_macCardNum" }) {
			Field cached = MacAddressHelper.class.getDeclaredField(name);
			cached.setAccessible(true);
			cached.set(MacAddressHelper.getInstance(), null);
		}
		((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		ISyrotoSmartCard ca = (ISyrotoSmartCard) web.getJavascriptInterface("CA");
		// mockStatic replaces NetworkInterface.getNetworkInterfaces only inside this try block and
		// on this thread; closing it restores the real method.
		try (MockedStatic<NetworkInterface> net = mockStatic(NetworkInterface.class)) {
			net.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.emptyEnumeration());
			// With no source at all, the card number is the empty string, not null or an
			// exception.
			assertEquals("", ca.icNo());
		}
	}

	@Test
	public void sysSettingKeepsTheEnvWithItsPresets() {
		ISyrotoSysSetting setting = (ISyrotoSysSetting) web.getJavascriptInterface("SysSetting");
		// The preset keys can be read without any earlier setEnv.
		assertEquals("http://app.appstore.example:20080", setting.getEnv("syroto_ptIp"));
		assertEquals("http://app.appstore.example:9080", setting.getEnv("syroto_proxyIp"));
		assertEquals("http://app.appstore.example/cspd.htm", setting.getEnv("__syroto_about_us__"));
		setting.setEnv("lastPage", "list.htm");
		assertEquals("list.htm", setting.getEnv("lastPage"));
		// deleteEnv removes the key entirely, so it reads as null afterwards.
		setting.deleteEnv("lastPage");
		assertNull(setting.getEnv("lastPage"));
		// standby() leaves the main activity running instead of finishing it.
		setting.standby();
		assertFalse(main.isFinishing());
	}

	@Test
	public void testlogWritesTheTextToTheLog() {
		((AbstractWebServiceImpl.Testlog) web.getJavascriptInterface("Testlog")).debug("page ready");
		// The text is found under tag "syroto", the same tag that XLog's one-argument i uses.
		assertTrue(ShadowLog.getLogsForTag("syroto").stream().anyMatch(item -> item.msg.equals("page ready")));
	}

	@Test
	public void utilsOpensTheVideoScreenAndLoadsUrls() {
		SyrotoVideoPlayImpl utils = (SyrotoVideoPlayImpl) web.getJavascriptInterface("Utils");
		utils.playVideo("http://127.0.0.1/movie.mp4", "file:///android_asset/dangaoshu/list.htm");
		// playVideo starts VideoActivity with the url and backUrl extras that
		// VideoActivity.onCreate reads.
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://127.0.0.1/movie.mp4", video.getStringExtra("url"));
		assertEquals("file:///android_asset/dangaoshu/list.htm", video.getStringExtra("backUrl"));

		utils.openUrl("file:///android_asset/dangaoshu/about.htm");
		// The main looper is idled before the check so that a load posted to it can run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("file:///android_asset/dangaoshu/about.htm", web.getLastLoadedUrl());
	}
}
