/*
 * Links web calls to screens. playVideo starts VideoActivity with url and backUrl extras, and
 * openUrl loads a page in MainActivity's WebView.
 */
package cn.syroto.app.store.web.api.impl;

import android.app.Activity;
import android.content.Intent;

import cn.syroto.app.store.web.util.XLog;

import com.syroto.dangaoshu.MainActivity;
import com.syroto.dangaoshu.VideoActivity;

public class SyrotoVideoPlayImpl {
	private static final String TAG = "SyrotoVideoPlayImpl";
	private Activity mActivity;

	public SyrotoVideoPlayImpl(Activity activity) {
		mActivity = activity;
	}

	public void playVideo(String url, String backUrl) {
		XLog.i(TAG, "playvideo -->> url: " + url);
		XLog.i(TAG, "playvideo -->> backUrl: " + backUrl);
		Intent intent = new Intent(mActivity, VideoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("backUrl", backUrl);
		mActivity.startActivity(intent);
	}

	public void openUrl(final String url) {
		XLog.i(TAG, "openUrl -->> url: " + url);
		// Posted to the UI thread because a WebView must be used from it; the cast requires the
		// given Activity to be a MainActivity, or ClassCastException is thrown.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((MainActivity) mActivity).mWebView.loadUrl(url);
			}
		});
	}
}
