package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Follows (attention "1") or unfollows (attention "0") a channel on the content server, as the
 * other channel calls do (method mapps.content.channel.attention); the reply is a
 * ChannelAttantionRsp (1046).
 */
public class ChannelAttentionEvent extends GetHttpRequest {
	private String attention = "1";
	private String channelCode = "";

	public ChannelAttentionEvent() {
		super(12297);
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "3.1"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method", "mapps.content.channel.attention"));
			params.add(new BasicNameValuePair("channel", channelCode));
			params.add(new BasicNameValuePair("attention", attention));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public String getUrl() {
		return GlobalSet.MOSSSL_URL + "/api";
	}
}
