/*
 * Ends the app's process when the system reports that dialogs were closed because the home key was
 * pressed. Other actions and reasons cause nothing beyond the log line, and any exception during
 * the checks is printed and ignored.
 */
package cn.syroto.app.store.web.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SyrotoBroadcastReceiver extends BroadcastReceiver{
	public final static String SYSTEM_REASON = "reason";
	public final static String SYSTEM_HOME_KEY = "homekey";
	public final static String SYSTEM_RECENT_APPS = "recentapps";
	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		String action =	intent.getAction();
		Log.e(SYSTEM_HOME_KEY, "action=" + action);
		try{
			// A null action throws here and ends in the catch below.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) 
			{
				//取得原因
				String reason = intent.getStringExtra(SYSTEM_REASON); 
				if( reason!=null)
				{
					if (reason.equals(SYSTEM_HOME_KEY)) 
					{
						//home key处理点
						Log.e(SYSTEM_HOME_KEY, "home键被点击");
						// Kills the current process outright, so the whole app stops at once
						// instead of finishing its activities.
						android.os.Process.killProcess(android.os.Process.myPid());
					}else if(reason.equals(SYSTEM_RECENT_APPS)){ 
						//long home key处理点
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	} 

}
