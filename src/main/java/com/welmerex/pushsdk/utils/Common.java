/*
 * Pulls text out of DOM elements, parses a server reply into a ResultMsg, builds a pipe-separated
 * client ID from telephony and Wi-Fi data, derives a host name from the stored push server URL,
 * and fills request headers. setCommonHeader reads imei_, imsi_ and phoneModel_ from the Global
 * singleton, so those fields hold device values only after Global.init has run.
 */
package com.welmerex.pushsdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.welmerex.pushsdk.event.ResultMsg;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Common {
    public static final String tag = "Common";
    
    public Common() {
    }  

	/**
	 * Concatenates only the direct TEXT_NODE children, so nested elements, comments and CDATA
	 * sections are skipped: for <a>x<b>y</b>z</a> the result is "xz".
	 */
	public static String getXmlNodeText(Element elem) {
		
		NodeList innerList = elem.getChildNodes();
		int len = innerList.getLength();
		StringBuffer sb = new StringBuffer();

		for(int k = 0; k < len; k++) {
			Node textNode = innerList.item(k);
			if (textNode.getNodeType() == Node.TEXT_NODE) {
				sb.append(textNode.getNodeValue());			
			}
		}
		return sb.toString();
	}

	/**
	 * Returns defValue unchanged when elem has no descendant with targetTagName; otherwise each
	 * match adds either its direct text or defValue.
	 */
	public static String getChildElementText(Element elem,
			String targetTagName, String defValue) {

		// getElementsByTagName matches descendants at every depth in document order, so two
		// matching elements with texts "a" and "b" yield "ab".
		NodeList list = elem.getElementsByTagName(targetTagName);
		String result = defValue;
		
		if (list != null && list.getLength() != 0){
			int iii = list.getLength();
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < iii; i++){
				if(list.item(i).getNodeType() == Node.ELEMENT_NODE){
					sb.append(getXmlNodeText((Element) list.item(i)));
				}else{
					sb.append(defValue);
				}
			}
			result = sb.toString();
		}
		
		return result;
	}

	
	public static String getDeviceMac(Context context)
	{
		String macaddress = null;
		if(context != null)
		{
			WifiManager wifimanage = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifimanage.getConnectionInfo();
			macaddress = wifiinfo.getMacAddress();
			
			if(macaddress == null)
			{
				macaddress = "";
			}
		}
		return macaddress;
	}
	
	public static String getTCPPushclientID(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// With no device ID, the first 15 characters of Utils.md5 of the MAC are used instead, and
		// substring throws if that hash is shorter than 15.
		if(imei == null || imei.length() == 0 )
		{
			String mac = getDeviceMac(context);
			mac = Utils.md5(mac);
			mac = mac.substring(0, 15);
		    imei = mac;
		}    
		if(imei == null)
		{
			imei = "";
		}
	
		String imsi = tm.getSubscriberId();        
		if(imsi == null)
		{
			imsi = "";
		}
	

		String packageName = context.getPackageName();
		Log.d("PackageName = " + packageName);
		
		
		String randomapplication = "cmcc";
		String randomproVinceID = "wifi";
		// Six fields joined by "|", with the third always empty: IMEI 123 and IMSI 456 in package
		// p give "123|456||p|wifi|cmcc".
		String tcpClientID = imei + "|" + imsi + "|" + "" + "|" + packageName + "|" + randomproVinceID +"|" + randomapplication ;
		return tcpClientID;


	}
	
	
	public static String getTCPPushPNSHost(Context context) {
		// The URL is read from shared preferences named after the package, under "pushPNSUrl",
		// only while the static field is null or empty, and it stays cached there.
		if(Services.pushPNSUrl==null||Services.pushPNSUrl.length()<=0){
			Services.pushPNSUrl = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("pushPNSUrl", "");
		}
		
		String host = "";
		if(Services.pushPNSUrl!=null&&Services.pushPNSUrl.length()>0){
			int i = Services.pushPNSUrl.indexOf("//");
			host = Services.pushPNSUrl.substring(i+2);
			int colonIndex = host.indexOf(":");
			if (colonIndex >= 0) {
				host = host.substring(0, colonIndex);
			}
		}
	   return host;

	}
	
	/**
	 * Returns null on any failure: encoding, XML parsing, a missing or empty resultcode or msg
	 * element, or a non-numeric code.
	 */
	public static ResultMsg parseResultMsg(String str) {

		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		Element root = null;
		ResultMsg retMsg = new ResultMsg();

		InputStream inputStream;
		try {
			str = str.trim();
			inputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (Exception e) {
			android.util.Log.e("xml", "Parse xml fail:" + str);
			return null;
		}

		try {
			factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			try {
				// Rejects any document that carries a DOCTYPE declaration.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// not every parser supports this feature
			}
			builder = factory.newDocumentBuilder();
			doc = builder.parse(inputStream);
			root = doc.getDocumentElement();
		} catch (Exception ex) {
			android.util.Log.e("xml", "Parse xml fail:" + str);
			return null;
		}

		// This default reaches the log only when the lookup throws before reassignment; after
		// that, the log shows the text that failed to parse.
		String resultCode = "1";
		try {

			// Reads the first child node of the first matching element at any depth, so
			// <r><resultcode>0</resultcode><msg>ok</msg></r> gives resultCode 0 and msg "ok". An
			// empty <msg/> has no child and ends in null.
			resultCode = root.getElementsByTagName("resultcode").item(0)
					.getFirstChild().getNodeValue();
			String msg = root.getElementsByTagName("msg").item(0)
					.getFirstChild().getNodeValue();
			retMsg.msg =msg;
			retMsg.resultCode = Integer.parseInt(resultCode);
			return retMsg;

		} catch (Exception ex) {
			android.util.Log.e("xml", "Parse resultcode fail:" + resultCode);
			return null;
		}
	}
	 
	public static void setCommonHeader(LinkedHashMap map, Context context) {

		String imsi = Global.getGlobal().imsi_;

		// On a model whose name contains "sdk", a missing IMSI is replaced by a fixed value. The
		// "imsi" key is put even when the value stays null or empty, while "esn" is added only for
		// a non-empty IMEI.
		if ((imsi == null || imsi.length() == 0) && Global.getGlobal() != null
				&& Global.getGlobal().phoneModel_ != null
				&& Global.getGlobal().phoneModel_.toLowerCase().contains("sdk")) {
			imsi = "100000000000004";
		}
		
		map.put("imsi", imsi);
		
		String imei = Global.getGlobal().imei_;
		if(imei != null && imei.length() > 0)
		{
			map.put("esn", imei);
		}
		
		String packageName = context.getPackageName();
		Log.d("PackageName = " + packageName);
		map.put("maxdocid", "0");
		map.put("Content-Type", "text/xml;charset=UTF-8");
		map.put("applicationid", packageName);
		map.put("ostype", "android");
	}
}
