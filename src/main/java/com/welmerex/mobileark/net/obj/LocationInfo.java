/*
 * Holds one location fix as strings and converts it into a JSON object.
 */
package com.welmerex.mobileark.net.obj;

import com.welmerex.util.LogUtil;

import org.json.JSONObject;

public class LocationInfo {

	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 精度
	 */
	public String precision;
	/**
	 * 位置描述
	 */
	public String locDesc;
	/**
	 * 位置更新时间戳
	 */
	public String locationtime;
	
	/**
	 * 定位方式
	 */
	public String locatetype;
	
	/**
	 * A null field is left out, because putting null removes the key; on an exception the message
	 * is logged and the partly filled object is still returned.
	 */
	public JSONObject toJsonObject(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("latitude", latitude);
			jsonObj.put("longitude", longitude);
			jsonObj.put("precision", precision);
			jsonObj.put("locDesc", locDesc);
			jsonObj.put("locationtime", locationtime);
			jsonObj.put("locatetype", locatetype);
		} catch (Exception e) {
			LogUtil.log("LocationInfo.toJsonObject(): ", e.getMessage());
		}
		
		return jsonObj;
	}
}
