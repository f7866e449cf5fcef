package com.welmerex.mobiark.mdm.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The device information that mdm_report collects (MobiDMAgent.collectMsg) and sends as the
 * COMMANDRESULT parameter. States are 1 on / 0 off.
 */
public class CollectMsgInfo {
	public int gpsstatus;
	public int networkstatus;
	public int wifistatus;
	public int bluetoothstatus;
	public int camerastatus;
	public int screenpasswd;
	public int dataencrypt;
	public int sdencrypt;
	public int isroot;
	public int batterylevel = -1;
	public String availablememory = "";
	public String availablecapacity = "";
	public String availablesd = "";
	public String cellinfo = "";
	public String imsi = "";
	public String imsi2 = "";
	public String apninfo = "";
	public String wifiinfo = "";
	public String dataroaming = "";
	public String phonemac = "";
	public String wifimac = "";
	public String bluetoothmac = "";
	public String UDID = "";
	public String serialnumber = "";
	public String cellulartechnology = "";
	public String phonenumber = "";
	public String mobileoperator = "";
	public String osversioninfo = "";
	public String collecttime = "";
	public String configtime = "";
	public String[] configlist;
	public ArrayList<AppInfo> appinfo = new ArrayList<AppInfo>();

	public JSONObject toJSONObject() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("gpsstatus", gpsstatus);
		o.put("networkstatus", networkstatus);
		o.put("wifistatus", wifistatus);
		o.put("bluetoothstatus", bluetoothstatus);
		o.put("camerastatus", camerastatus);
		o.put("screenpasswd", screenpasswd);
		o.put("dataencrypt", dataencrypt);
		o.put("sdencrypt", sdencrypt);
		o.put("isroot", isroot);
		o.put("batterylevel", batterylevel);
		o.put("availablememory", availablememory);
		o.put("availablecapacity", availablecapacity);
		o.put("availablesd", availablesd);
		o.put("cellinfo", cellinfo);
		o.put("imsi", imsi);
		o.put("imsi2", imsi2);
		o.put("apninfo", apninfo);
		o.put("wifiinfo", wifiinfo);
		o.put("dataroaming", dataroaming);
		o.put("phonemac", phonemac);
		o.put("wifimac", wifimac);
		o.put("bluetoothmac", bluetoothmac);
		o.put("udid", UDID);
		o.put("serialnumber", serialnumber);
		o.put("cellulartechnology", cellulartechnology);
		o.put("phonenumber", phonenumber);
		o.put("mobileoperator", mobileoperator);
		o.put("osversioninfo", osversioninfo);
		o.put("collecttime", collecttime);
		o.put("configtime", configtime);
		JSONArray configs = new JSONArray();
		if (configlist != null) {
			for (String id : configlist) {
				configs.put(id);
			}
		}
		o.put("configlist", configs);
		JSONArray apps = new JSONArray();
		for (AppInfo app : appinfo) {
			JSONObject a = new JSONObject();
			a.put("appid", app.appid);
			a.put("appname", app.appname);
			a.put("appversion", app.appversion);
			apps.put(a);
		}
		o.put("appinfo", apps);
		return o;
	}
}
