/*
 * Builds the GET query that fetches channel content. Callers configure it through setters before
 * the URL is built: timestamp, channel code, type and limit. getHttpGetParam reads them at that
 * point. It sends a timestamp key every time and the other three only when set.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetContentEvent extends GetHttpRequest {

	private String timestamp;
	private String channelCode;
	private String type;
	/**
	 * All four start null, which means not set; for the timestamp, null triggers the stored
	 * fallback.
	 */
	private String limit;

	public GetContentEvent() {
		super(12295);
	}

	public String getChannelCode() {
		return channelCode;
	}

	@Override
	public List getHttpGetParam() {

		// The stored timestamp comes from ChannelDbManager.
		ChannelDbManager dbManager = ChannelDbManager.getInstance();
		try {
			params.add(new BasicNameValuePair("v", "3.1"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method", "mapps.content.get"));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
			// without an explicit timestamp, the stored one is used
			if (timestamp == null) {
				params.add(new BasicNameValuePair("timestamp", dbManager
						.getTimestamp()));
			} else {
				params.add(new BasicNameValuePair("timestamp", timestamp));
			}
			// Optional keys keep this order. With channel code "news", limit "20" and no type, the
			// query ends ...&timestamp=<value>&channelCode=news&limit=20, with the key spelled
			// channelCode in camel case.
			if (getChannelCode() != null) {
				params.add(new BasicNameValuePair("channelCode",
						getChannelCode()));
			}

			if (getType() != null) {
				params.add(new BasicNameValuePair("type", getType()));
			}

			if (getLimit() != null) {
				params.add(new BasicNameValuePair("limit", getLimit()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	public String getLimit() {
		return limit;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	@Override
	public String getUrl() {
		String url = GlobalSet.MOSSSL_URL + "/api";
		return url;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	/**
	 * A non-null value set here replaces the stored timestamp for this instance.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}

}
