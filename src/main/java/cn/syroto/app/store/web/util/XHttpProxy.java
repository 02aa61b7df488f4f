/*
 * Sends a map of parameters as a UTF-8 URL-encoded form POST and returns the response body decoded
 * as UTF-8, logging the URL together with the body.
 */
package cn.syroto.app.store.web.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 请求
 */
public class XHttpProxy {
	private static final String TAG = "XHttpProxy";

	/**
	 * 以表单字段提交参数，返回应答内容
	 */
	public static String sendPostRequest(String url, Map<String, Object> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Every value goes through String.valueOf(Object), so a null value is sent as the text
			// "null" and a number as its decimal text.
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		// A new DefaultHttpClient is built for every call, and a network failure reaches the
		// caller as the declared IOException.
		HttpResponse resp = new DefaultHttpClient().execute(post);
		String body = EntityUtils.toString(resp.getEntity(), "UTF-8");
		XLog.i(TAG, "sendPostRequest " + url + " => " + body);
		return body;
	}
}
