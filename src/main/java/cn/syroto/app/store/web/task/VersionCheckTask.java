/*
 * Asks the update server whether a newer build exists and acts on the answer. doInBackground posts
 * the partner ID, package name and version code to the URL given to execute, then parses the JSON
 * reply into a VersionCodeRespBean. On a success result, onPostExecute either offers an optional
 * update in a dialog or, for a required update, starts DownLoadTask at once.
 */
package cn.syroto.app.store.web.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.syroto.app.store.web.app.AppConfig;
import cn.syroto.app.store.web.util.XHttpProxy;
import cn.syroto.app.store.web.util.XLog;
import cn.syroto.app.store.web.util.XUtils;
import cn.syroto.app.store.web.widget.AppUpdateDailog;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckTask extends AsyncTask<String, String, VersionCodeRespBean> {
	private static final String TAG = "VersionCheckTask";
	
	
	/**
	 * Result code of a successful check; any other value leads to no action.
	 */
	public static final String SUCCESS ="000000";
	public static final String ERROR="000001";

	private  AppUpdateDailog  updateDailog;
	
	private Activity mActivity;

	public VersionCheckTask(Activity activity) {
		XLog.i(TAG, "VersionCheckTask start.");
		mActivity=activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected VersionCodeRespBean doInBackground(String... params) {
		VersionCodeRespBean bean = null;
		// Expects execute(url, partnerId); with fewer than two arguments this throws before the
		// try is reached.
		String url = params[0];
		String partnerId=params[1];
		try {
			// 从服务器获取内容
			int versionCode=  XUtils.getAppVersionCode(mActivity);
			String packageName =XUtils.getAppPackageName(mActivity);
			Map<String,Object> paramsMap= new HashMap<String,Object>();
			paramsMap.put("partnerId", partnerId);
			paramsMap.put("packageName", packageName);
			paramsMap.put("versionCode", versionCode);

			String retunJSON = XHttpProxy.sendPostRequest(url, paramsMap);
			bean = JSON.parseObject(retunJSON, VersionCodeRespBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null when the request or parsing fails; onPostExecute then ends in its catch
		// without showing anything.
		return bean;
	}

	@Override
	protected void onPostExecute(final VersionCodeRespBean versionCodeRespBean) {
		try{
			if (versionCodeRespBean.getResult().equals(SUCCESS)) {
				if (versionCodeRespBean.getIsUpdate() != VersionCodeRespBean.UNNEED_UPDATE) {
					final VersionCodeBean versionCodeBean=versionCodeRespBean.getVersionInfo();
					// With versionCode 12 the name is vendor_newspaper_12.apk, so each version is
					// saved under its own file name.
					final String localFileName = AppConfig.APP_FILE_NAME + versionCodeBean.versionCode + ".apk";
					
					if(versionCodeRespBean.getIsUpdate() ==VersionCodeRespBean.NEED_UPDATE){
						updateDailog =new AppUpdateDailog(mActivity);
						updateDailog.registerAddlistener(new AppUpdateDailog.AddListener(){
							// Button 0 closes the dialog and starts the download; any other button
							// only closes the dialog.
							@Override
							public void onClick(int which) {
								// 下载最新版本的 应用
								if (which == 0) {
									updateDailog.dismiss();
									// 在Android中 耗时的操作放到工作线程中进行，包括：文件以及网络操作
									new DownLoadTask(mActivity).execute(new String[][] { { versionCodeBean.getUrl(), localFileName } });
								} else {
									updateDailog.dismiss();
								}
							}
						});
						updateDailog.show();
					}else if(versionCodeRespBean.getIsUpdate() == VersionCodeRespBean.MUST_UPDATE){
						new DownLoadTask(mActivity).execute(new String[][] { { versionCodeBean.getUrl(), localFileName } });
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
