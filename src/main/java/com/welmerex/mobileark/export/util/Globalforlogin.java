package com.welmerex.mobileark.export.util;

import android.content.Context;

import com.welmerex.pushsdk.utils.Global;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.NetworkUtils;

/**
 * The device-management server (ip, port, organisation) and the device facts that its requests
 * carry; the device facts are the push client's (pushsdk Global).
 */
public class Globalforlogin extends Global {

	public static String mArkIp = "";
	public static String mArkPort = "";
	public static String mArkOrgan = "";
	private static Globalforlogin instance;

	public String empVersion = "1.0.0";

	public static synchronized Globalforlogin getInstance() {
		if (instance == null) {
			instance = new Globalforlogin();
		}
		return instance;
	}

	public static boolean isPad(Context context) {
		return DeviceUtil.isPad(context);
	}

	public static boolean isSystemRoot() {
		return AppUtils.isDeviceRooted();
	}

	public String getESN(Context context) {
		return loadESN(context);
	}

	public String getimsi(Context context) {
		return loadIMSI(context);
	}

	public String getosVersion() {
		return getSdkVersion();
	}

	public String getphoneModel() {
		return android.os.Build.MODEL;
	}

	public String getCurrentNetwork(Context context) {
		return NetworkUtils.getNetworkType(context);
	}
}
