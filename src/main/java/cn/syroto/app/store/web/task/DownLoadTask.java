/*
 * Downloads an upgrade package in the background while a progress dialog shows its state, then
 * opens the system installer for it. execute takes one String[] holding the URL and the local file
 * name. onPreExecute creates the Handler on the UI thread, so messages that downAppFile sends from
 * the worker thread update the dialog there. When the file is complete, installApk starts the
 * installer and finishes the calling activity; onPostExecute then dismisses the dialog.
 */
package cn.syroto.app.store.web.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.syroto.app.store.web.util.XLog;
import cn.syroto.app.store.web.widget.AppDownloadDailog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadTask extends AsyncTask<String[], String, Void> {
	private static final String TAG = "DownLoadTask";
	private  AppDownloadDailog downloadDailog;
	private Handler handler =null; 
	
	/**
	 * Checked before each read; when true the loop stops and the install step is skipped.
	 */
	private boolean isStop = false;
	
	private Activity loadActivity;
	
	@SuppressLint("HandlerLeak")
	public DownLoadTask(Activity activity) {
		XLog.i(TAG, "DownLoadTask start.");
		loadActivity= activity;
		downloadDailog = new AppDownloadDailog(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Message codes: -1 carries the total length in obj, 0 carries the bytes received so far
		// in arg1, 1 marks completion and changes nothing, 2 marks failure.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 文件总大小
				case -1:
					long maxLen = Long.parseLong(msg.obj.toString());
					// The long arrives boxed in obj, so it is read back through toString and
					// narrowed to int for the dialog.
					downloadDailog.setMax((int) maxLen);
					break;
				// 正在下载
				case 0:
					downloadDailog.setProgress(msg.arg1);
					break;
				// 下载完毕
				case 1:
					break;
				case  2:
					downloadDailog.dismiss();
					Toast.makeText(loadActivity, "软件升级失败！", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		downloadDailog.show();
	}

	@Override
	protected Void doInBackground(String[]... params) {
		// Only the first array is used: element 0 is the URL and element 1 the file name.
		XLog.i(TAG,"path: " + params[0][0]+";name="+params[0][1]);
		downAppFile(params[0][0],params[0][1],handler,loadActivity);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		downloadDailog.dismiss();
	}

	public void downAppFile(String downPath, String fileName, Handler handler, Activity ctx) {
		XLog.i(TAG, "downAppFile path : " + downPath);
		Message msg = null;
		HttpURLConnection conn = null;
		FileOutputStream fileOutputStream = null;
		InputStream is = null;
		try {
			URL url = new URL(downPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the server sends no length, and that value is
			// passed on as the dialog's maximum.
			long length = conn.getContentLength();
			msg = handler.obtainMessage();
			msg.what = -1;
			msg.obj = length;
			handler.sendMessage(msg);
			XLog.i(TAG, "downAppFile size is : "+ length);
			is = conn.getInputStream();
			if (null != is) {
				// Kept in the app's own files, which the installer may read and no other app may replace.
				File file = ctx.getFileStreamPath(fileName);
				fileOutputStream = ctx.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buf = new byte[1024];
				int total = 0;
				int ch = 0;
				// Reads up to 1024 bytes at a time and posts the running total after every chunk;
				// reads of 1024, 1024 and 952 bytes post 1024, 2048 and 3000.
				while (!isStop && (ch = bis.read(buf)) > 0) {
					fileOutputStream.write(buf, 0, ch);
					total += ch;
					msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = total;
					handler.sendMessage(msg);
				}
				// The streams are closed before the installer starts so the whole file is on disk;
				// the finally block then closes them a second time.
				if (!isStop) {
					msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
					conn.disconnect();
					fileOutputStream.close();
					bis.close();
					is.close();
					installApk(file,ctx);
				}
			} else {
				msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				XLog.e(TAG, "downAppFile error. InputStream is null!");
			}
		} catch (MalformedURLException e) {
			// Every failure sends code 2, which dismisses the dialog and shows the failure toast.
			msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			XLog.e(TAG, "downAppFile error." + e.getMessage());
		} catch (FileNotFoundException e) {
			msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			XLog.e(TAG, "downAppFile error." + e.getMessage());
		} catch (IOException e) {
			msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
			XLog.e(TAG, "downAppFile error. " + e.getMessage());
		} finally {
			// Also reached when the download fails or is stopped.
			try {
				if (null != fileOutputStream) {
					fileOutputStream.close();
				}
				if (null != is) {
					is.close();
				}
			} catch (IOException e) {
				XLog.e(TAG, "downAppFile close error. " + e.getMessage());
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	public void installApk(File file,Activity ctx) {
		Intent intent = new Intent();
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer,
		// and the activity is finished right after.
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		ctx.startActivity(intent);
		ctx.finish();
	}

}
