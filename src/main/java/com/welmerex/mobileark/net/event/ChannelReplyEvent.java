/*
 * Builds the GET query that asks for a channel's automatic reply to a keyword, using method
 * mapps.content.channel.autoreply. The channel code and keyword from the constructor follow the
 * version, format, method and account@ecid username pairs.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChannelReplyEvent extends GetHttpRequest {

	private String channelcode;
	private String keyname;

	public ChannelReplyEvent(String channelcode, String keyname) {
		super(12357);
		this.channelcode = channelcode;
		this.keyname = keyname;
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "1.0"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method",
					"mapps.content.channel.autoreply"));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
			params.add(new BasicNameValuePair("channelcode", channelcode));
			params.add(new BasicNameValuePair("keyname", keyname));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Like the other GET requests here, the query is appended to MOSSSL_URL plus "/api".
	 */
	@Override
	public String getUrl() {
		String url = GlobalSet.MOSSSL_URL + "/api";
		return url;
	}

}
