/*
 * Splash screen that starts a frame animation, shows the app version, logs the display metrics and
 * then opens MainActivity. The delayed handler message is the only route forward: initView posts
 * it 500 ms out, onResume posts it again only if none is pending, and onPause removes it, so the
 * main screen opens only while the splash stays in front. getRespStatus is a separate blocking
 * HEAD request that returns the HTTP status code, or -1 when the request throws an IOException.
 */
package com.syroto.dangaoshu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syroto.app.store.web.util.XLog;
import cn.syroto.app.store.web.util.XUtils;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoadActivity extends Activity {

	private static final String TAG = "LoadActivity";
	private static final int MSG_START_CHECKNETWORK = 0;
	private static final int MSG_NETWORK_UNAVAILABLE = 1;

	private TextView versionTextView;

	private AnimationDrawable loadAnimation = null;
	private ImageView loadingAnimView = null;
	private Context context = null;

	protected void onCreate(Bundle savedInstanceState) {

		context = this;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		initView();
	}

	protected void onResume() {
		MiStatInterface.recordPageStart(this, "启动页面");
		super.onResume();
		// Coming back to the splash starts its half second again.
		if (!handler.hasMessages(MSG_START_CHECKNETWORK)) {
			handler.sendEmptyMessageDelayed(MSG_START_CHECKNETWORK, 500);
		}
	}

	protected void onPause() {
		MiStatInterface.recordPageEnd();
		// Leaving the splash opens no main screen behind the user.
		handler.removeMessages(MSG_START_CHECKNETWORK);
		super.onPause();
	}

	private void initView() {

		// Animation
		loadingAnimView = (ImageView) findViewById(R.id.anim_loading);
		loadAnimation = (AnimationDrawable) loadingAnimView.getBackground();
		// Starting an AnimationDrawable during onCreate may not run, so the start is posted to run
		// once the view is attached.
		loadingAnimView.post(new Runnable() {
			@Override
			public void run() {
				loadAnimation.start();
			}
		});

		// check network
		XLog.i(TAG, "begin get version data.");
		// onResume runs after this, sees the pending message and does not post a second one.
		handler.sendEmptyMessageDelayed(MSG_START_CHECKNETWORK, 500);

		// show version name
		versionTextView = (TextView) findViewById(R.id.version_text);
		String showVersionMsg = XUtils.getAppVersionName(this);
		// The label is the version prefix string from resources followed by the version name.
		showVersionMsg = new StringBuilder(
				context.getResources().getString(R.string.loading_msg_version))
				.append(showVersionMsg).toString();
		versionTextView.setText(showVersionMsg);

	    // 获取屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        XLog.i("DisplayMetrics : width => " + width + ", height => " + height);
        float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        XLog.i("density : " + density);
        int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
        XLog.i("densityDpi : " + densityDpi);
	}

	private void checkNetwork() {

		Intent intent = new Intent(context, MainActivity.class);
		// finish() below removes the splash, so Back from the main screen does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage can start activities and show
	 * toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_START_CHECKNETWORK:
				checkNetwork();
				break;
			// Shows a long toast reporting that the network connection failed.
			case MSG_NETWORK_UNAVAILABLE:
				Toast.makeText(context, "网络连接失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs a network call on the calling thread, so on Android it must not be called from the main
	 * thread.
	 */
	public int getRespStatus(String url) {
		
		// Kept as -1 when execute throws an IOException, which is then only logged.
		int iStatus = -1;

		try {
			HttpHead head = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp = client.execute(head);
			iStatus = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
			XLog.e(TAG, e.getMessage());
		}
		
		XLog.i(TAG, "getRespStatus:" + iStatus);

		return iStatus;
	}
}
