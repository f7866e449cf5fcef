package com.welmerex.mobiark.mdm.model;

import android.content.Context;

import com.welmerex.mobiark.mdm.http.event.RspDownConfigEvt;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * The device policy (DOWNLOADCONFIG's XML, kept in the file root as Global.configname), as
 * RspDownConfigEvt reads it. Switches are "1" allowed / on and "0" forbidden / off; a block's
 * status "1" means the block applies.
 */
public class ConfigInfo {
	public boolean isConfigReaded = false;
	public String mdmurl = "";

	public String configname = "";
	public String description = "";
	public String deleteflag = "";
	public String deletepasswd = "";

	/** "passwordneed" when the policy has a password block. */
	public String pwdStatus = "";
	public String length = "";
	public String complexity = "";
	public String attempts = "";
	public String validity = "";
	public String history = "";
	public String locktime = "";

	public String astrictStatus = "0";
	public String bluetooth = "1";
	public String wifiastrict = "1";
	public String camera = "1";
	public String usbplayer = "1";
	public String networktime = "1";
	public String microphone = "1";
	public String nfc = "1";
	public String gpslocation = "1";
	public String mocklocation = "1";
	public String mobiledata = "1";
	public String roaming = "1";

	public String appStatus = "0";
	public String appwhite = "";
	public String appblack = "";
	public String appbasic = "";
	public String appstable = "";
	public String appsingle = "";
	/** The packages that the app policy names; their installs and removals are reported. */
	public HashMap<String, String> appMaps = new HashMap<String, String>();

	public String securityStatus = "0";
	public String dataencrypt = "0";
	public String sdencrypt = "0";
	public String screencapture = "1";
	public String usesd = "1";
	public String sdwrite = "1";
	public String clipboard = "1";
	public String visiblepassword = "1";
	public String usbdebug = "1";
	public String factoryreset = "1";
	public String otareport = "1";
	public String automaticrestore = "1";

	public HashMap<String, WifiInfo> wifiMap;
	public HashMap<String, CredentialInfo> credentialMap;
	public HashMap<String, VpnInfo> vpnMap;
	public HashMap<String, ApnInfo> apnMap;

	public String[] configlist;
	public String configtime;

	/** 1 when the device may not leave management. */
	public int forbidmdm = 0;

	public int getForbidmdm() {
		return forbidmdm;
	}

	/** Lists the packages of the app policy's lists in appMaps. */
	public void indexPolicyApps() {
		appMaps = new HashMap<String, String>();
		String[] lists = { appwhite, appblack, appbasic, appstable, appsingle };
		for (String list : lists) {
			if (list == null) {
				continue;
			}
			for (String pkg : list.split(",")) {
				if (pkg.trim().length() > 0) {
					appMaps.put(pkg.trim(), pkg.trim());
				}
			}
		}
	}

	/**
	 * The policy kept by the last download, or null when there is none.
	 */
	public static ConfigInfo loadSetting(Context ctx) {
		File file = new File(Global.getFileRootPath() + Global.configname);
		if (!file.isFile()) {
			return null;
		}
		try {
			byte[] data = Utils.getBytesFromFile(file);
			if (data == null) {
				return null;
			}
			RspDownConfigEvt evt = new RspDownConfigEvt(null);
			evt.parserResponse(new String(data, "utf-8"));
			return evt.getTaskInfo();
		} catch (Exception e) {
			return null;
		}
	}
}
