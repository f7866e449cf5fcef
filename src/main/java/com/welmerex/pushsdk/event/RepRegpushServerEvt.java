/*
 * Builds the XML registration request from the public fields: a reg element holding a pushtoken
 * for pushtype that carries esn, plus an SMS token "msisdn:<msisdn>" and a POLL token carrying
 * esn, each added only when pushtype is not already that type.
 */
package com.welmerex.pushsdk.event;

import com.welmerex.pushsdk.utils.Log;

public class RepRegpushServerEvt {

	public String pushtype		=	"";
	public String msisdn		=	"";
	public String esn			=	"";

	private String header       =	"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

	
	public String getEventXML(){
		StringBuffer example=new StringBuffer();
		example.append(header);

			example.append("<reg pushtype=\"").append(pushtype).append("\">");
			
			example.append("<pushtoken "+" type=\"").append(pushtype).append("\">")
			.append(esn).append("</pushtoken>");
			
			
			// Example: pushtype "POLL" yields POLL(esn) and then SMS(msisdn:...), with no second
			// POLL token.
			if (!"SMS".equals(pushtype)) {
				example.append("<pushtoken "+" type=\"").append("SMS").append("\">")
				.append("msisdn:"+msisdn).append("</pushtoken>");
			}
			if (!"POLL".equals(pushtype)) {
				example.append("<pushtoken type=\"").append("POLL").append("\">")
				       .append(esn).append("</pushtoken>");
				
			}

		example.append("</reg>");

		Log.debugMessagePush("RepRegpushServerEvt--getEventXML()"+example.toString());

		return example.toString();
	}
}
