/*
 * Parses the reply to message 1035, the push variant of the download URL lookup, into six public
 * string fields. After the base class fills resultcode and jso, init copies the fields only when
 * resultcode is "0". optString yields an empty string for a missing key, so a successful reply
 * sets every field, while a failed reply leaves all six null.
 */
package com.welmerex.mobileark.net.rsp.app;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 获取app下载地址（推送消息专用）
 */
public class GetAppDownloadUrlForPushRsp extends BaseJsonResponseMsg {

	public String apptype;
	public String artworkurl;
	public String downloadurl;
	public String filesize;
	public String html5opentype;
	public String html5url;
	public GetAppDownloadUrlForPushRsp() {
		super();
		setMsgno(1035);
	}

	@Override
	public void init(HttpResponse http) {
		super.init(http);
		Log.d("GetAppDownloadUrlForPushRsp", strResult);
				if(isOK())
				{
				downloadurl = jso.optString("downloadurl");
				artworkurl = jso.optString("artworkurl");
				apptype = jso.optString("apptype");
				filesize = jso.optString("filesize");
				html5url=jso.optString("html5url");
				html5opentype=jso.optString("html5opentype");
			}

	}

	@Override
	public boolean isOK() {
		String code = this.resultcode;
		if ("0".equals(code))
			return true;
		return false;
	}

}
