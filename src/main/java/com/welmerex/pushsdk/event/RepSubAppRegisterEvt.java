/*
 * Builds the subreg XML request that wraps subappid and tag after the XML declaration and logs it
 * at info level; unset fields give empty elements.
 */
package com.welmerex.pushsdk.event;

import com.welmerex.pushsdk.utils.Log;

public class RepSubAppRegisterEvt {

	public String subappid		=	"";
	public String tag			=	"";

	private String header       =	"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

	
	public String getEventXML(){
		StringBuffer example=new StringBuffer();
		example.append(header);

			example.append("<subreg>");
			
			example.append("<subappid>").append(subappid).append("</subappid>");
			example.append("<tag>").append(tag).append("</tag>");

		example.append("</subreg>");

		Log.i("RepSubAppRegisterEvt--getEventXML()"+example.toString());

		return example.toString();
	}
}
