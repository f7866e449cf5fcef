package com.welmerex.mobiark.mdm.http.event;

import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.http.event.MDMEvent;

import org.json.JSONObject;

/**
 * DOWNLOADCONFIG: fetches the device policy from downUrl. configfile is the full download URL,
 * or the query after "/clientdownload?" on the device-management server (settingforip and
 * settingofport). commandId names the command whose result the download reports ("configInstall"
 * for an install, the run id of an mdm_reloadconf command).
 */
public class ReqDownConfigEvt extends MDMEvent {
	public String commandId;
	public String downUrl;

	public ReqDownConfigEvt(String commandId, String configfile) {
		super(1);
		this.commandId = commandId;
		if (configfile != null && configfile.startsWith("http")) {
			downUrl = configfile;
		} else {
			downUrl = "https://" + Utils.getPreference(MAEngineManager.mContext, "settingforip", "") + ":"
					+ Utils.getPreference(MAEngineManager.mContext, "settingofport", "") + "/clientdownload?"
					+ (configfile == null ? "" : configfile);
		}
	}

	@Override
	public String getEventXML() {
		JSONObject o = new JSONObject();
		try {
			o.put("esn", Global.esn_);
			o.put("ecid", Global.ecid_);
			o.put("commandid", commandId);
		} catch (Exception e) {
			// only strings are put
		}
		return o.toString();
	}
}
