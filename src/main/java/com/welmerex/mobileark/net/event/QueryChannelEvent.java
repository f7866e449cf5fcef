/*
 * Builds a GET query for one channel. The parameters carry fixed v, format and method values, the
 * channel given to the constructor, and the user's account joined to the stored ecid with "@". The
 * url is the MOSSSL base plus "/api".
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class QueryChannelEvent extends GetHttpRequest{
	public QueryChannelEvent(String channel) {
		super(12296);
		this.channel=channel;
	}
	private String channel="";
	
	@Override
	public List getHttpGetParam() {
		String app_key="3.1";
		String format="json";
		String method="mapps.content.channel.query";
		String username="";
		 try {
			 params.add(new BasicNameValuePair("v", app_key)); 
	         params.add(new BasicNameValuePair("format", format));
	         params.add(new BasicNameValuePair("method", method));
	         // If reading the account or ecid throws, the exception is caught and the parameters
	         // added so far are still returned without channel and username.
	         username=Global.getInstance().getPersonInfo().getAccount();
	         params.add(new BasicNameValuePair("channel", channel));
	         params.add(new BasicNameValuePair("username", username+"@"+Global.getInstance().getSettinfo().getEcid()));
			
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
