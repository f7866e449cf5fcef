/*
 * Holds the reply to an update check: the update flag, download URL and release notes are copied
 * only on result code "0" and otherwise stay empty strings.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class GetLatestClientRsp extends BaseJsonResponseMsg {
	private String isupdateclient = "";
	private String updateurl = "";
	private String releasenotes = "";

	public GetLatestClientRsp() {
		super();
		setMsgno(1017);
	}

	public boolean isOK() {
		return "0".equals(resultcode);
	}

	/**
	 * 获取ISUPDATECLIENT
	 */
	public int getIsupdateclient() {
		// Defaults to 2 when the flag is blank or not an integer; e.g. "1" gives 1, "" gives 2,
		// and "x" gives 2 after the error is logged.
		int retIsupdateclient = 2;
		try {
			if (isupdateclient == null || isupdateclient.trim().length() <= 0) {
			} else {
				retIsupdateclient = Integer.parseInt(isupdateclient);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return retIsupdateclient;
	}

	/**
	 * 获取UPDATEURL
	 */
	public String getUpdateurl() {
		return updateurl;
	}

	/**
	 * 获取Releasenotes
	 */
	public String getReleasenotes() {
		return releasenotes;
	}

	public void init(HttpResponse response) {
		super.init(response);
		Log.d("GetLatestClientRsp", strResult);
		if (isOK()) {
			// optString yields "" for missing keys, so getIsupdateclient then returns 2.
			isupdateclient = jso.optString("isupdateclient");
			updateurl = jso.optString("updateurl");
			releasenotes = jso.optString("releasenotes");
		}
	}
}
