/*
 * Parses the reply to message 1028 into the app's download URL, artwork, type, size, HTML5 fields
 * and name. init lets the base class fill resultcode and jso, then, only when resultcode is "0",
 * copies each key with optString. Missing keys therefore become empty strings, and a failed reply
 * leaves every field null.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class GetAppDownloadUrlRsp extends BaseJsonResponseMsg {

	public String appName;
	
	public String apptype;
	public String artworkurl;
	public String downloadurl;
	public String filesize;
	public String html5opentype;
	public String html5url;
		
	public GetAppDownloadUrlRsp() {
		super();
		setMsgno(1028);
	}

	@Override
	public void init(HttpResponse http) {
		super.init(http);
		LogUtil.log("GetAppDownloadUrlRsp", strResult);
		if (isOK()) {
			downloadurl = jso.optString("downloadurl");
			artworkurl = jso.optString("artworkurl");
			apptype = jso.optString("apptype");
			filesize = jso.optString("filesize");
			html5url=jso.optString("html5url");
			// appName comes from the "appname" key, the one field the push variant does not read.
			appName=jso.optString("appname");
			html5opentype=jso.optString("html5opentype");
		}
	}

	@Override
	public boolean isOK() {
		String code = this.resultcode;
		if ("0".equals(code)) {
			return true;
		}
		return false;
	}
}
