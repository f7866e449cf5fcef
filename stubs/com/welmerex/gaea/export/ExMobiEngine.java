/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's facade. init makes isInit true; no engine app is installed, so getAppInfo
 * gives null and isAppExist false; setupApp, upadateApp and removeApp report success to their
 * listener; openApp, exitApp, exit, openPushPage and pushNotify do nothing.
 */
package com.welmerex.gaea.export;

import android.app.Activity;
import android.content.Context;

public class ExMobiEngine {

	/** Operation types handed to ExMobiEngineListener. */
	public static final int OPERATION_SETUP = 0;
	public static final int OPERATION_UPDATE = 1;
	public static final int OPERATION_REMOVE = 2;

	private static boolean initialized;

	public static void init(Context context, ExMobiSettingInfo setting, ExMobiRegisterInfo register) {
		initialized = true;
	}

	public static boolean isInit() {
		return initialized;
	}

	public static ExMobiAppInfo getAppInfo(Context context, String appId) {
		return null;
	}

	public static boolean isAppExist(Context context, String appId) {
		return false;
	}

	public static void openApp(Context context, String appId, String params) {
	}

	public static void exitApp(Context context) {
	}

	public static void exit(Context context) {
		initialized = false;
	}

	public static String getRunningApp() {
		return null;
	}

	public static Activity getTopActivity() {
		return null;
	}

	public static String getSdkVersion(Context context) {
		return "stand-in";
	}

	public static void initExMobiFontSize(Context context) {
	}

	/** No engine app is installed, so there is never a difference package: a full update. */
	public static String getDifferencePath(Context context, String appId) {
		return null;
	}

	public static void setupApp(Context context, String appId, String path, ExMobiEngineListener listener) {
		listener.onSuccess(OPERATION_SETUP);
	}

	public static void upadateApp(Context context, String appId, int version, String path, ExMobiEngineListener listener) {
		listener.onSuccess(OPERATION_UPDATE);
	}

	public static void removeApp(Context context, String appId, ExMobiEngineListener listener) {
		listener.onSuccess(OPERATION_REMOVE);
	}

	public static void openPushPage(Context context, ExMobiPushInfo pushInfo) {
	}

	public static void pushNotify(Context context, ExMobiPushInfo pushInfo) {
	}
}
