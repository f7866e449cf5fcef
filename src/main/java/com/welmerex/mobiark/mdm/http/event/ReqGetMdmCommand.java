package com.welmerex.mobiark.mdm.http.event;

import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.http.event.MDMEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * COMMANDRESULT: the result of a device command ("0" done, "1" failed; an empty id only asks),
 * with an optional message and parameter object (the device report, a location). The answer
 * names the next command.
 */
public class ReqGetMdmCommand extends MDMEvent {
	public String commandId;
	public String result;
	public String message;
	public JSONObject param;
	public String commandType;
	/** The server's /client address, used while no policy gives one. */
	public String uploadUrl;

	public ReqGetMdmCommand(String commandId, String result, String message, JSONObject param) {
		this(commandId, result, message, param, "");
	}

	public ReqGetMdmCommand(String commandId, String result, String message, JSONObject param,
			String commandType) {
		super(3);
		this.commandId = commandId == null ? "" : commandId;
		this.result = result == null ? "" : result;
		this.message = message;
		this.param = param;
		this.commandType = commandType;
		Global.commandID = this.commandId;
		String ip = Utils.getPreference(MAEngineManager.mContext, "settingforip", "");
		uploadUrl = ip.length() == 0 ? "" : "https://" + ip + ":"
				+ Utils.getPreference(MAEngineManager.mContext, "settingofport", "") + "/client";
	}

	@Override
	public String getEventXML() {
		JSONObject o = new JSONObject();
		try {
			o.put("esn", Global.esn_);
			o.put("ecid", Global.ecid_);
			o.put("commandid", commandId);
			o.put("commandtype", commandType);
			o.put("result", result);
			o.put("resultmessage", message == null ? "" : message);
			JSONArray params = new JSONArray();
			if (param != null) {
				params.put(new JSONObject().put("paramvalue", param.toString()));
			}
			o.put("params", params);
		} catch (Exception e) {
			// only strings and objects are put
		}
		return o.toString();
	}
}
