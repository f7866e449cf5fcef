package com.welmerex.mobiark.http.event;

import org.json.JSONObject;

/**
 * Uploads one batch of usage records (clientinfo, normallog, customlog, errorinfo) to the
 * analytics address ("<http or https>://host:port/uaaup").
 */
public class UAAUploadEvent extends BaseRequest {
	private final String url;
	private final JSONObject batch;

	public UAAUploadEvent(String url, JSONObject batch) {
		this.url = url;
		this.batch = batch;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getHttpReqBody() {
		return batch.toString();
	}
}
