/*
 * Sets up a WebView as the app's page host and turns remote-control keys into calls to the page's
 * script. webServiceInit must run once after construction. It applies the display and script
 * settings, binds the native helper objects under fixed script names, installs the page client and
 * loads the main address. The client keeps asset pages inside the view and exits the app when a
 * null URL or the exit URL starts loading. handlerKeyDown sends key codes to the page as grabEvent
 * calls, and subclasses can reshape biz before passing the event up.
 */
package cn.syroto.app.store.web.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.syroto.app.store.web.api.ISyrotoDataAccess;
import cn.syroto.app.store.web.api.ISyrotoMediaPlay;
import cn.syroto.app.store.web.api.ISyrotoSmartCard;
import cn.syroto.app.store.web.api.ISyrotoSysSetting;
import cn.syroto.app.store.web.api.impl.SyrotoDataAccessImpl;
import cn.syroto.app.store.web.api.impl.SyrotoMediaPlayImpl;
import cn.syroto.app.store.web.api.impl.SyrotoSmartCardImpl;
import cn.syroto.app.store.web.api.impl.SyrotoSysSettingImpl;
import cn.syroto.app.store.web.api.impl.SyrotoVideoPlayImpl;
import cn.syroto.app.store.web.app.AppConfig;
import cn.syroto.app.store.web.app.AppContent;
import cn.syroto.app.store.web.util.XLog;

import java.util.Map;

public abstract class AbstractWebServiceImpl implements ISyrotoWebService {
	private static final String TAG = "AbstractWebServiceImpl";
	private WebView mWebView;
	private Activity mActivity;
	/**
	 * Returned by isHandlerKeyDown and starts false.
	 */
	private boolean isHandler = false;

	public AbstractWebServiceImpl(Activity activity, WebView webView) {
		this.mActivity = activity;
		this.mWebView = webView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void webServiceInit() {
		mWebView.setInitialScale(100);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUserAgentString("syroto app android");

		// 设置默认缩放级别
		int screenDensity = mActivity.getResources().getDisplayMetrics().densityDpi;
		// FAR is the fallback for every density the switch below does not name.
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.FAR;

		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;

		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;

		default:
			break;
		}

		webSettings.setDefaultZoom(zoomDensity);

		mWebView.requestFocus();

		// js 访问
		mWebView.addJavascriptInterface(getDataAccess(), "DataAccess");
		// js 媒体播放
		mWebView.addJavascriptInterface(getMediaPlay(), "MediaPlayer");
		// js Smart Card
		mWebView.addJavascriptInterface(getSmartCard(), "CA");
		// js Sys Setting
		mWebView.addJavascriptInterface(getSysSetting(), "SysSetting");
		// js testlog
		mWebView.addJavascriptInterface(new Testlog(), "Testlog");
		mWebView.addJavascriptInterface(new SyrotoVideoPlayImpl(mActivity), "Utils");
		// The client is set before loadUrl so the first load already goes through its checks.
		mWebView.setWebViewClient(mWebViewClient);

		// 页面地址
		mWebView.loadUrl(AppConfig.APP_MAIN_ADDRESS);
	}

	/**
	 * testlog
	 */
	class Testlog {
		/**
		 * Debug lines from the page go to the log under this tag, not under the outer class's TAG.
		 */
		private final static String TAG = "syroto";

		public void debug(String str) {
			Log.d(TAG, str);
		}
	}

	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			XLog.i(TAG, "shouldOverrideUrlLoading: " + url);
			// This is a plain prefix test on the asset path, so any other URL, for example an http
			// one, takes the branch below, and returning true stops this view from loading it.
			if (!url.startsWith("file:///android_asset/")) {
				// Outside pages open in the system's viewer, away from this view's native objects.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// Asset URLs are loaded here explicitly, and returning true keeps the view from
			// loading the same URL a second time.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			XLog.i(TAG, "onPageStarted: " + url);
			// A null URL is treated the same as the configured exit URL.
			if (url == null || url.equals(AppConfig.APP_EXIT_URL)) {
				exitApp();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			XLog.i(TAG, "onPageFinished: " + url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			XLog.i(TAG, "onLoadResource: " + url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			XLog.e(TAG, "onReceivedError >> failingUrl: " + failingUrl + ", errorCode:" + errorCode + ", description:" + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	};

	@Override
	public void exitApp() {
		AppContent.getInstance().exitApp();
	}

	public Context getContext() {
		return mActivity;
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Each getter builds a new object on every call, and webServiceInit calls each one once.
	 */
	public ISyrotoDataAccess getDataAccess() {
		return new SyrotoDataAccessImpl(mActivity);
	}

	public ISyrotoMediaPlay getMediaPlay() {
		return new SyrotoMediaPlayImpl(mActivity);
	}

	public ISyrotoSmartCard getSmartCard() {
		return new SyrotoSmartCardImpl(mActivity);
	}

	public ISyrotoSysSetting getSysSetting() {
		ISyrotoSysSetting mSysSetting = new SyrotoSysSettingImpl(mActivity);

		// Every entry in the shared AppContent environment is copied into the new object, so
		// values must be stored there before this runs, as the subclass does.
		Map<String, String> global = AppContent.getInstance().getEnv();
		for (Map.Entry<String, String> entry : global.entrySet()) {
			mSysSetting.setEnv(entry.getKey(), entry.getValue());
		}

		return mSysSetting;
	}

	@Override
	public boolean isHandlerKeyDown() {
		return isHandler;
	}

	/**
	 * 监听遥控键 run @param event @param biz 是否自定义按键请传入正值
	 * biz.intValue()>0代表javascript定义按键,<=0系统默认按键统一转换入library接受的数字
	 */
	@Override
	public boolean handlerKeyDown(KeyEvent event, int biz) {
		// Only ACTION_DOWN is handled; key-up and other actions return false so the caller can
		// treat them as unhandled.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// A positive biz is sent to the page as given, and the key code is not looked at.
			if (biz > 0) {
				XLog.i(TAG, "javascript:grabEvent(" + biz + ")");
				this.mWebView.loadUrl("javascript:grabEvent(" + biz + ")");
			} else {
				int keyCode = event.getKeyCode();

				XLog.i(TAG, "grabEvent keycode is biz : " + keyCode);

				switch (keyCode) {
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
					// Digit keys map up by 41: KEYCODE_0 (7) becomes 48 and KEYCODE_9 (16) becomes
					// 57.
					biz = keyCode + 41;// 入library是keycode数字加41等于library的button值
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					// Directions map to 1 through 4: UP is 19-18=1, then DOWN 2, LEFT 3 and RIGHT
					// 4.
					biz = keyCode - 18;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					biz = keyCode - 18;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					biz = keyCode - 18;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					biz = keyCode - 18;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// CENTER 23-10 and ENTER 66-53 both give 13, so the page sees the two keys as
					// the same one.
					biz = keyCode - 10;
					break;
				case KeyEvent.KEYCODE_ENTER:
					biz = keyCode - 53;
					break;
				case KeyEvent.KEYCODE_ESCAPE:
					// ESCAPE is sent as 340, the same value the subclass gives BACK.
					biz = 340;
					break;
				default:
					break;
				}

				// Nothing is sent while biz is zero, but a nonzero biz passed in by the caller on
				// an unmapped key is still sent as it is.
				if (biz != 0) {
					XLog.i(TAG, "javascript:grabEvent(" + biz + ")");
					this.mWebView.loadUrl("javascript:grabEvent(" + biz + ")");
				}
			}

			// Every key-down counts as handled, even when no grabEvent was sent.
			return true;
		}
		return false;
	}
}
