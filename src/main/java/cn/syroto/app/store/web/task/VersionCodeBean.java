/*
 * Holds an int version code and a URL string as public fields, is Serializable, and exposes only
 * the URL through a getter.
 */
package cn.syroto.app.store.web.task;

import java.io.Serializable;

/**
 * 新版本信息的BEAN
 */
public class VersionCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int versionCode;

	public String url;

	public String getUrl() {
		return url;
	}

}
