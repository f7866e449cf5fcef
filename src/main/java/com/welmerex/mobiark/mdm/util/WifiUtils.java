package com.welmerex.mobiark.mdm.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.security.KeyChain;

import com.welmerex.mobiark.mdm.model.CredentialInfo;
import com.welmerex.mobiark.mdm.model.WifiInfo;
import com.welmerex.util.Base64Codec;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Puts the device policy's Wi-Fi networks and certificates on the device.
 */
public class WifiUtils {

	/**
	 * Adds each network of the policy (values are WifiInfo), and connects to those marked
	 * autojoin. astricttype WPA or WEP takes wifikey as the key; EAP is set up by
	 * WPAConfiguration; anything else is an open network.
	 */
	public static void addWifiinfo(Context context, HashMap wifiMap) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null || wifiMap == null) {
			return;
		}
		Iterator iterator = wifiMap.values().iterator();
		while (iterator.hasNext()) {
			WifiInfo info = (WifiInfo) iterator.next();
			if (info == null || info.ssid == null || info.ssid.length() == 0) {
				continue;
			}
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = "\"" + info.ssid + "\"";
			config.hiddenSSID = "1".equals(info.hideflag);
			String type = info.astricttype == null ? "" : info.astricttype.toUpperCase();
			if (type.startsWith("WPA")) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				config.preSharedKey = "\"" + info.wifikey + "\"";
			} else if (type.startsWith("WEP")) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				config.wepKeys[0] = "\"" + info.wifikey + "\"";
				config.wepTxKeyIndex = 0;
			} else if (type.startsWith("EAP")) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
				config = WPAConfiguration.setWifiConfigurations(config, config.SSID, info.eapauth, info.secondauth,
						info.authentication, info.wifikey, info.anonymousauthentication,
						info.cacredentialname, info.usercredentialname);
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			}
			try {
				int id = wm.addNetwork(config);
				if (id != -1 && "1".equals(info.autojoin)) {
					wm.enableNetwork(id, false);
				}
			} catch (Exception e) {
				LogMDM.e("WifiUtils.addWifiinfo(): " + e.getMessage());
			}
		}
	}

	/**
	 * Offers each certificate of the policy (values are CredentialInfo, content in Base64) to the
	 * system's certificate installer; a credentialtype of p12 or pfx is a PKCS#12 bundle.
	 */
	public static void addCredential(Context context, HashMap credentialMap) {
		if (credentialMap == null) {
			return;
		}
		Iterator iterator = credentialMap.values().iterator();
		while (iterator.hasNext()) {
			CredentialInfo info = (CredentialInfo) iterator.next();
			if (info == null || info.credentialcontent == null || info.credentialcontent.length() == 0) {
				continue;
			}
			try {
				byte[] data = Base64Codec.decode(info.credentialcontent.getBytes("UTF-8"));
				String type = info.credentialtype == null ? "" : info.credentialtype.toLowerCase();
				Intent intent = KeyChain.createInstallIntent();
				intent.putExtra(type.contains("p12") || type.contains("pfx") ? KeyChain.EXTRA_PKCS12
						: KeyChain.EXTRA_CERTIFICATE, data);
				intent.putExtra(KeyChain.EXTRA_NAME, info.credentialalias);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				LogMDM.e("WifiUtils.addCredential(): " + e.getMessage());
			}
		}
	}
}
