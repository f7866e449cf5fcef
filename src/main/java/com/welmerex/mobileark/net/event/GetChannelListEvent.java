/*
 * Builds the GET query listing channels: version 3.1, JSON format, method
 * mapps.content.channel.get and the account@ecid username, after the base class's session id pair,
 * sent to MOSSSL_URL plus "/api".
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetChannelListEvent extends GetHttpRequest {

	public GetChannelListEvent() {
		super(12294);
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "3.1"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method",
					"mapps.content.channel.get"));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));

		} catch (Exception e) {
			// A failure returns the list with only the pairs added before it.
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public String getUrl() {
		String url = GlobalSet.MOSSSL_URL + "/api";
		return url;
	}

}
