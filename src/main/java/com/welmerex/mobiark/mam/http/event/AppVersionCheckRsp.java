/*
 * Holds the server's answer to a version check: after the base class has read the HTTP response,
 * init copies four update fields out of the parsed JSON when the reply reports success.
 */
package com.welmerex.mobiark.mam.http.event;

import com.welmerex.mobileark.common.http.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 应用版本检测返回
 */
public class AppVersionCheckRsp extends BaseJsonResponseMsg {
	private String downloadUrl;
	private String fileSize;
	private String updateScription;
	private String updateFlag;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public String getUpdateScription() {
		return updateScription;
	}

	public AppVersionCheckRsp() {
		setMsgno(1061);
	}
	  /**
     * 解析请求返回json
     */
	@Override
	public void init(HttpResponse hr) {
		super.init(hr);
		// When isOK() is false, all four fields stay null; on success, optString gives "" for any
		// key the reply lacks.
		if (isOK()) {
			downloadUrl=jso.optString("downloadurl");
			fileSize=jso.optString("filesize");
			updateScription=jso.optString("updatescription");
			updateFlag=jso.optString("updateflag");
		}
	}

}
