/*
 * Builds the subunreg XML request with subappid and tag elements after the XML declaration; it
 * matches the register builder except for the name of the root element.
 */
package com.welmerex.pushsdk.event;

import com.welmerex.pushsdk.utils.Log;

public class RepSubAppUnRegisterEvt {

	public String subappid		=	"";
	public String tag			=	"";

	private String header       =	"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

	
	public String getEventXML(){
		StringBuffer example=new StringBuffer();
		example.append(header);

			example.append("<subunreg>");
			
			example.append("<subappid>").append(subappid).append("</subappid>");
			example.append("<tag>").append(tag).append("</tag>");

		example.append("</subunreg>");

		Log.i("RepSubAppUnRegisterEvt--getEventXML()"+example.toString());

		return example.toString();
	}
}
