/*
 * Parses a registration response XML into public fields: resultcode and msg, the default attribute
 * of pushtype, and every type text that is not blank, appended to infoList.
 */
package com.welmerex.pushsdk.event;

import com.welmerex.pushsdk.utils.XmlNode;
import com.welmerex.pushsdk.utils.XmlNodeList;

import java.util.ArrayList;

public class RspRegPushEvt {
	public String resultcode="";
	public String msg       	="";
	public String defaulttype   ="";
	
	private boolean isValid = false;
	
	
	public ArrayList infoList = new ArrayList(0);

	/**
	 * Returns true only when the XML loads and a pushtype node exists; the private isValid flag
	 * can be read only through this result. infoList is never cleared, so parsing twice with one
	 * object collects the types of both responses, and an exception keeps any fields already set.
	 */
	public boolean parserResponse(String xmlContent){
		XmlNode xmlNode = new XmlNode();
		if (!xmlNode.loadXml(xmlContent)){
			isValid=false;
			return isValid;
		}
		try {
			resultcode  = xmlNode.selectSingleNodeText("resultcode");
			msg  = xmlNode.selectSingleNodeText("msg");
			
//			<resultcode>0</resultcode>
//			<msg>success</msg>
//			<pushtype default="SMS">
//			<type>SMS</type>
//			<type>POLL</type>
//		    </pushtype>
			
			XmlNode pushtypenode=xmlNode.selectSingleNode("pushtype");
			if (pushtypenode != null) {
				defaulttype = pushtypenode.getAttribute("default");
				XmlNodeList typelist = pushtypenode.selectChildNodes("type");
				int i = 0;
				int num = 0;
				if (typelist != null)
					num = typelist.count();
				for (i = 0; i < num; i++) {
					String typeText = typelist.get(i).getText();
					if (typeText != null && typeText.trim().length() > 0)
						infoList.add(typeText);
				}
				
				isValid = true;
			}
			
		} catch (Exception e) {
			isValid = false;
		}
		
		return isValid;
		
	}
	
	

}
