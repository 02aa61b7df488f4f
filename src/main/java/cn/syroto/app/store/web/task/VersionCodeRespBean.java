/*
 * Holds the update server's reply as parsed from JSON: a result code, an update flag and the
 * details of the new version. The fields are public and also have setters, so the parser can fill
 * them either way.
 */
package cn.syroto.app.store.web.task;

import java.io.Serializable;

/**
 * 版本发布的BEAN
 */
public class VersionCodeRespBean implements Serializable{
	
	 /**
	  * Values of isUpdate: 0 means no update, 1 an optional one, 2 a required one.
	  */
	 public static final int NEED_UPDATE =1;
	 public static final int MUST_UPDATE =2;
	 public static final int UNNEED_UPDATE =0;

	private static final long serialVersionUID = 130545402575020293L;

	public String result;

	
	public int isUpdate;
	
	public VersionCodeBean versionInfo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public VersionCodeBean getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionCodeBean versionInfo) {
		this.versionInfo = versionInfo;
	}

}
