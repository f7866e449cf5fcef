/*
 * Parses the XML reply to a configuration download into a ConfigInfo, saves the raw reply to disk
 * and, when that write succeeds, publishes the parsed result through Global.config_.
 * parserResponse does all the work in one pass. It loads the XML and fills the general, password,
 * restriction, app and security fields from single child elements. It then builds one name-keyed
 * map for each of the repeated wifi, credential, vpn and apn elements, reads the optional polling
 * list, and calls createRootFile before writing the file. getTaskInfo returns the ConfigInfo built
 * by the latest call that got past loading the XML.
 */
package com.welmerex.mobiark.mdm.http.event;

import com.welmerex.mobiark.mdm.model.ApnInfo;
import com.welmerex.mobiark.mdm.model.ConfigInfo;
import com.welmerex.mobiark.mdm.model.CredentialInfo;
import com.welmerex.mobiark.mdm.model.VpnInfo;
import com.welmerex.mobiark.mdm.model.WifiInfo;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobiark.mdm.util.XmlNode;
import com.welmerex.mobiark.mdm.util.XmlNodeList;

import java.io.File;
import java.util.HashMap;

/**
 * "Download the configuration file" response event of the corresponding
 * request
 * 
 */
public class RspDownConfigEvt extends RspMDMEvent {

	/**
	 * Replaced on each parse whose XML loads; if a later step throws, it stays partly filled,
	 * because the exception is caught after this assignment.
	 */
	private ConfigInfo info = null;

	private String content;

	/**
	 * Id of the command that asked for this download, set at construction; parsing never reads it.
	 */
	public String commandId;

	public RspDownConfigEvt(String commandId) {
		super(RSP_DOWNCONFIG_EVENT);
		this.commandId = commandId;
	}

	/**
	 * Create a package of configuration file root
	 */
	private void createRootFile() {
		// Makes sure the root path is a directory: a missing path is created along with any
		// parents, a regular file at that path is deleted and replaced by a directory, and an
		// existing directory is left as it is.
		File f = new File(Global.getFileRootPath());
		if (!f.exists()) {
			f.mkdirs();
		} else {
			if (f.isFile()) {
				f.delete();
				f.mkdirs();
			}
		}
	}

	/**
	 * Returns the ConfigInfo from the latest parserResponse call, or null before any reply has
	 * loaded as XML.
	 */
	public ConfigInfo getTaskInfo() {
		return info;
	}

	/**
	 * Returns false when the XML does not load or any step throws; otherwise it returns the
	 * inherited isValid flag, which starts true, even if the file write below fails.
	 */
	@Override
	public boolean parserResponse(String resultStr) {
		boolean bRet = false;
		try {
			XmlNode xmlDoc = new XmlNode();
			if (xmlDoc.loadXml(resultStr)) {
				// Every section below is optional; when a single element is absent, its fields are
				// simply not assigned here.
				info = new ConfigInfo();

				// MDM access url
				info.mdmurl = xmlDoc.selectSingleNodeText("mdmurl");

				// 基本配置信息
				XmlNode pNode_general = xmlDoc
						.selectSingleNode("general");
				if (pNode_general != null) {
					info.configname = pNode_general
							.selectSingleNodeText("configname");
					info.description = pNode_general
							.selectSingleNodeText("description");
					info.deleteflag = pNode_general
							.selectSingleNodeText("deleteflag");
					info.deletepasswd = pNode_general
							.selectSingleNodeText("deletepasswd");
				}

				// 密码设置信息
				XmlNode pNode_password = xmlDoc
						.selectSingleNode("password");
				if (pNode_password != null) {
					// The password element's presence alone marks a password as required; its
					// children supply the rules.
					info.pwdStatus = "passwordneed";
					info.length = pNode_password
							.selectSingleNodeText("length");
					info.complexity = pNode_password
							.selectSingleNodeText("complexity");
					info.attempts = pNode_password
							.selectSingleNodeText("attempts");
					info.validity = pNode_password
							.selectSingleNodeText("validity");
					info.history = pNode_password
							.selectSingleNodeText("history");
					info.locktime = pNode_password
							.selectSingleNodeText("locktime");
				}

				// 终端强制设置信息
				XmlNode pNode_astrict = xmlDoc
						.selectSingleNode("astrict");
				if (pNode_astrict != null) {
					String status = pNode_astrict
							.getAttribute("status");
					// The restriction, app and security sections take their status from an
					// attribute of the element rather than from a child element.
					info.astrictStatus = status;
					info.bluetooth = pNode_astrict
							.selectSingleNodeText("bluetooth");
					info.wifiastrict = pNode_astrict
							.selectSingleNodeText("wifiastrict");
					info.camera = pNode_astrict
							.selectSingleNodeText("camera");
					info.usbplayer = pNode_astrict
							.selectSingleNodeText("usbplayer");
					info.networktime = pNode_astrict
							.selectSingleNodeText("networktime");
					info.microphone = pNode_astrict
							.selectSingleNodeText("microphone");
					info.nfc = pNode_astrict.selectSingleNodeText("nfc");
					info.gpslocation = pNode_astrict
							.selectSingleNodeText("gpslocation");
					info.mocklocation = pNode_astrict
							.selectSingleNodeText("mocklocation");
					info.mobiledata = pNode_astrict
							.selectSingleNodeText("mobiledata");
					info.roaming = pNode_astrict
							.selectSingleNodeText("roaming");
				}

				// APP application policy
				XmlNode pNode_app = xmlDoc.selectSingleNode("app");
				if (pNode_app != null) {
					String status = pNode_app.getAttribute("status");
					info.appStatus = status;
					info.appwhite = pNode_app
							.selectSingleNodeText("appwhite");
					info.appblack = pNode_app
							.selectSingleNodeText("appblack");
					info.appbasic = pNode_app
							.selectSingleNodeText("appbasic");
					info.appstable = pNode_app
							.selectSingleNodeText("appstable");
					info.appsingle = pNode_app
							.selectSingleNodeText("appsingle");
					// Runs only when an app element exists, and only after all five list fields
					// have been assigned from it.
					info.indexPolicyApps();
				}

				// 数据安全策略
				XmlNode pNode_security = xmlDoc
						.selectSingleNode("security");
				if (pNode_security != null) {
					String status = pNode_security
							.getAttribute("status");
					info.securityStatus = status;
					info.dataencrypt = pNode_security
							.selectSingleNodeText("dataencrypt");
					info.sdencrypt = pNode_security
							.selectSingleNodeText("sdencrypt");
					info.screencapture = pNode_security
							.selectSingleNodeText("screencapture");
					info.usesd = pNode_security
							.selectSingleNodeText("usesd");
					info.sdwrite = pNode_security
							.selectSingleNodeText("sdwrite");
					info.clipboard = pNode_security
							.selectSingleNodeText("clipboard");
					info.visiblepassword = pNode_security
							.selectSingleNodeText("visiblepassword");
					info.usbdebug = pNode_security
							.selectSingleNodeText("usbdebug");
					info.factoryreset = pNode_security
							.selectSingleNodeText("factoryreset");
					info.otareport = pNode_security
							.selectSingleNodeText("otareport");
					info.automaticrestore = pNode_security
							.selectSingleNodeText("automaticrestore");
				}

				// wifi configuration information list
				XmlNodeList pNodeList_wifi = xmlDoc
						.selectChildNodes("wifi");
				// Created even when no wifi element exists, so callers get an empty map rather
				// than null once parsing gets this far.
				info.wifiMap = new HashMap<String, WifiInfo>();
				for (int i = 0; i < pNodeList_wifi.count(); i++) {
					XmlNode pNode_wifi = pNodeList_wifi.get(i);
					WifiInfo pInfo_wifi = new WifiInfo();
					pInfo_wifi.ssid = pNode_wifi
							.selectSingleNodeText("ssid");
					pInfo_wifi.autojoin = pNode_wifi
							.selectSingleNodeText("autojoin");
					pInfo_wifi.hideflag = pNode_wifi
							.selectSingleNodeText("hideflag");
					pInfo_wifi.astricttype = pNode_wifi
							.selectSingleNodeText("astricttype");
					pInfo_wifi.eapauth = pNode_wifi
							.selectSingleNodeText("eapauth");
					pInfo_wifi.secondauth = pNode_wifi
							.selectSingleNodeText("secondauth");
					pInfo_wifi.wifikey = pNode_wifi
							.selectSingleNodeText("wifikey");
					pInfo_wifi.cacredential = pNode_wifi
							.selectSingleNodeText("cacredential");
					pInfo_wifi.cacredentialname = pNode_wifi
							.selectSingleNodeText("cacredentialname");
					pInfo_wifi.usercredential = pNode_wifi
							.selectSingleNodeText("usercredential");
					pInfo_wifi.usercredentialname = pNode_wifi
							.selectSingleNodeText("usercredentialname");
					pInfo_wifi.authentication = pNode_wifi
							.selectSingleNodeText("authentication");
					pInfo_wifi.anonymousauthentication = pNode_wifi
							.selectSingleNodeText("anonymousauthentication");
					// Keyed by ssid, so two networks with the same ssid keep only the later one in
					// document order.
					info.wifiMap.put(pInfo_wifi.ssid, pInfo_wifi);
				}

				// Certificate information
				XmlNodeList pNodeList_credential = xmlDoc
						.selectChildNodes("credential");
				info.credentialMap = new HashMap<String, CredentialInfo>();
				for (int i = 0; i < pNodeList_credential.count(); i++) {
					XmlNode pNode_credential = pNodeList_credential.get(i);
					CredentialInfo pInfo_credential = new CredentialInfo();
					pInfo_credential.credentialuuid = pNode_credential
							.selectSingleNodeText("credentialuuid");
					pInfo_credential.credentialtype = pNode_credential
							.selectSingleNodeText("credentialtype");
					pInfo_credential.credentialcontent = pNode_credential
							.selectSingleNodeText("credentialcontent");
					pInfo_credential.credentialpwd = pNode_credential
							.selectSingleNodeText("credentialpwd");
					pInfo_credential.credentialalias = pNode_credential
							.selectSingleNodeText("credentialalias");
					// Keyed by credential uuid; a repeated uuid keeps only the last credential
					// read.
					info.credentialMap.put(pInfo_credential.credentialuuid,
							pInfo_credential);
				}

				// VPN配置信息列表
				XmlNodeList pNodeList_vpn = xmlDoc
						.selectChildNodes("vpn");
				info.vpnMap = new HashMap<String, VpnInfo>();
				for (int i = 0; i < pNodeList_vpn.count(); i++) {
					XmlNode pNode_vpn = pNodeList_vpn.get(i);
					VpnInfo pInfo_vpn = new VpnInfo();
					pInfo_vpn.name = pNode_vpn
							.selectSingleNodeText("name");
					pInfo_vpn.conntype = pNode_vpn
							.selectSingleNodeText("conntype");
					pInfo_vpn.serveraddr = pNode_vpn
							.selectSingleNodeText("serveraddr");
					pInfo_vpn.account = pNode_vpn
							.selectSingleNodeText("account");
					pInfo_vpn.sharepwd = pNode_vpn
							.selectSingleNodeText("sharepwd");
					pInfo_vpn.isencrypt = pNode_vpn
							.selectSingleNodeText("isencrypt");
					info.vpnMap.put(pInfo_vpn.name, pInfo_vpn);
				}

				// APN configuration information list
				XmlNodeList pNodeList_apn = xmlDoc
						.selectChildNodes("apn");
				info.apnMap = new HashMap<String, ApnInfo>();
				for (int i = 0; i < pNodeList_apn.count(); i++) {
					XmlNode pNode_apn = pNodeList_apn.get(i);
					ApnInfo pInfo_vpn = new ApnInfo();
					pInfo_vpn.name = pNode_apn.selectSingleNodeText("name");
					pInfo_vpn.account = pNode_apn
							.selectSingleNodeText("account");
					pInfo_vpn.pwd = pNode_apn.selectSingleNodeText("pwd");
					pInfo_vpn.proxyip = pNode_apn
							.selectSingleNodeText("proxyip");
					pInfo_vpn.proxyport = pNode_apn
							.selectSingleNodeText("proxyport");
					// Keyed by name like the VPN map; a repeated name keeps the last entry.
					info.apnMap.put(pInfo_vpn.name, pInfo_vpn);
				}

				// 终端配置轮训信息
				XmlNode pNode_configlist = xmlDoc
						.selectSingleNode("configlist");
				if (pNode_configlist != null) {
					XmlNodeList pNodeList_config = pNode_configlist
							.selectChildNodes("configid");
					// Sized from the number of configid children, so three of them give a
					// three-element array filled in document order; an empty configlist gives a
					// zero-length array.
					info.configlist = new String[pNodeList_config.count()];
					for (int i = 0; i < pNodeList_config.count(); i++) {
						info.configlist[i] = pNodeList_config.get(i).getText();
					}
					// configtime is read from the document root, not from inside configlist, and
					// only when configlist is present.
					info.configtime = xmlDoc
							.selectSingleNodeText("configtime");
				}

				// 保存配置文件到文件系统
				createRootFile();
				// The directory is prepared first so the write has a place to go; the raw reply
				// string, not the parsed object, is saved as UTF-8 bytes under the root path plus
				// Global.configname.
				if (Utils.writeFile(Global.getFileRootPath()
						+ Global.configname, resultStr.getBytes("utf-8"))) {
					// Only a successful write marks the info as read and installs it as the global
					// config; if the write fails, Global.config_ keeps its previous value.
					info.isConfigReaded = true;
					Global.config_ = info;
				}
				bRet = isValid;
			} else {
				// Marks the event invalid so that isValidResult reports the unreadable reply.
				isValid = false;
			}
		} catch (Exception e) {
			// Any failure here, including the charset lookup or a throw from the XML helpers, is
			// printed and leaves the result false.
			e.printStackTrace();
		}
		return bRet;
	}

	@Override
	public String toString() {
		return (content == null) ? "" : content;
	}
}
