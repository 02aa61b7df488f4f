/*
 * Main screen that shows content in a WebView driven by SyrotoWebServiceImpl, which also receives
 * every key event. The static mainActivity and mHandler let other code reach this screen:
 * MSG_AUDIO_FINISH runs the page's grabEvent(5404), and MSG_OTHER loads the string held in
 * msg.obj. onCreate also registers a receiver for the close-system-dialogs broadcast, which
 * onDestroy unregisters, and starts a version check with the default partner id.
 */
package com.syroto.dangaoshu;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.syroto.app.store.web.app.AppConfig;
import cn.syroto.app.store.web.broadcast.SyrotoBroadcastReceiver;
import cn.syroto.app.store.web.task.VersionCheckTask;
import cn.syroto.app.store.web.util.XLog;
import cn.syroto.app.store.web.web.SyrotoWebServiceImpl;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";
	
	public static final int MSG_AUDIO_FINISH = 0;
	public static final int MSG_OTHER = 1;
	public static Activity mainActivity = null;	
	public static Handler mHandler; 

	public WebView mWebView;
	
	private SyrotoBroadcastReceiver mBroadcastReceiver;
	
	private SyrotoWebServiceImpl syrotoWebSerivce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

	    mainActivity = this;
	    
	    // Must be assigned before initView, which hands this view to the web service.
	    mWebView = (WebView) findViewById(R.id.main_container);
		
		initView();
		
		// init broadcast receiver
		mBroadcastReceiver = new SyrotoBroadcastReceiver();
		registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		
		// update version.
		VersionCheckTask  versionCheckTask = new VersionCheckTask(this);
		// The task receives two parameters: the check URL and the partner id.
		versionCheckTask.execute("http://appstore.example:20080/appstore-api-webapp/client/checkVerion", AppConfig.DEFAULT_PARTNER_ID);
		
		String deviceId = MiStatInterface.getDeviceID(this);
		XLog.i("deviceId:   " + deviceId);
	}

	protected void onResume() {
		MiStatInterface.recordPageStart(this, "主页面");
		super.onResume();
	}

	protected void onPause() {
		MiStatInterface.recordPageEnd();
		super.onPause();
	}

	/**
	 * 初始化操作
	 */
	private void initView() {
	
		
		// initialize webView 
		syrotoWebSerivce = new SyrotoWebServiceImpl(this, mWebView);
		syrotoWebSerivce.webServiceInit();
		
		
		
		// Static, so it is replaced each time a new instance runs onCreate, and senders reach the
		// newest instance.
		mHandler = new Handler() 
        {                                         
                @Override                
                public void handleMessage(Message msg) 
                {                         
                	
                		switch(msg.what)
                		{
	                		case MSG_AUDIO_FINISH:
	                			mWebView.loadUrl("javascript:grabEvent(5404)");
	                			break;
	                			
	                		case MSG_OTHER:
	                			// msg.obj must be non-null, and its string form is loaded as is,
	                			// so a "javascript:" string runs script in the page.
	                			mWebView.loadUrl(msg.obj.toString());
	                			break;
                		}             		           
                        super.handleMessage(msg);                      
                }    		
		};	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		XLog.e(TAG, " onActivityResult requestCode = "+requestCode+"; resultCode = "+resultCode);
	}
	
	/**
	 * 按键事件交给 web 服务处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Events that arrive before initView are reported as unhandled, and super is not called.
		if(syrotoWebSerivce == null)
		{
			return false;
		}
		
		// The web service's result alone decides whether the key is consumed, and Activity's
		// default dispatch never runs.
		return syrotoWebSerivce.handlerKeyDown(event, AppConfig.DEFAULT_CODE);
	}

	@Override
	protected void onDestroy() {
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	
		super.onDestroy();
	}
}
