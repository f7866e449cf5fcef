package com.welmerex.mobiark.mdm.http.event;

import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobileark.export.http.event.MDMEvent;

import org.json.JSONObject;

/**
 * GETKEYFORSAMSUNG: asks the server for the enterprise device licence key ("keyword").
 */
public class ReqSamsungKeyEvt extends MDMEvent {

	public ReqSamsungKeyEvt() {
		super(4);
	}

	@Override
	public String getEventXML() {
		JSONObject o = new JSONObject();
		try {
			o.put("esn", Global.esn_);
			o.put("ecid", Global.ecid_);
			o.put("packagename", Global.mPackageName);
		} catch (Exception e) {
			// only strings are put
		}
		return o.toString();
	}
}
