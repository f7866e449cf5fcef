/*
 * Keeps process-wide static state for the device-management agent: device identifiers, server
 * settings, the storage root, and the codes and keys of messages sent to the agent's handler. init
 * fills this state in a fixed order: package name, storage root, ESN, customer id, report URL,
 * then the config. getFileRootPath and loadConfig compute a value only while their field is unset,
 * and return the cached value after that. loadESN, loadEcid and loadUrl overwrite their fields on
 * every call. The other methods read these cached fields instead of asking the system again.
 */
package com.welmerex.mobiark.mdm.os;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.welmerex.mobiark.mdm.model.ConfigInfo;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobileark.export.MAEngineManager;

public class Global {
	public final static String MDMPROJECTNAME = "mdmprojectName";
	
	///////////////////////////////////////////////////
	////////////系统参数
	public static boolean printLog = true;
	public static String projectName = "MobileArk";
 	public static String configname = "config";
 	
 	public static String outnetIPandPort = "";
 	public static boolean isNeedOutNet = false;
 	
	//==========================================
	public static String esn_;
	public static String ecid_;
	public static String backurl_;
	public static ConfigInfo config_;
	public static String fileRootPath_; // 本应用所有数据存储的总目录

	// Messages to MobiDMAgent's handler (HttpThread and the agent send them)
	public static final int CONFIG_FILE_WRITE_SUCC_EVENT = 0x0101;
	public static final int CONFIG_FILE_WRITE_FAIL_EVENT = 0x0102;
	public static final int CONFIG_FILE_WRITE_AGAIN_EVENT = 0x0103;
	public static final int MOBIFILE_DELETE_SUCC_EVENT = 0x0104;
	public static final int MOBILEARK_EXIT_EVENT = 0x0105;
	public static final int DEVICE_MANAGERED_EVENT = 0x0106;
	public static final int T_EVENT = 0x0107;
	public static final int APK_FILE_WRITE_SUCC_EVENT = 0x0108;
	public static final int APK_FILE_WRITE_FAIL_EVENT = 0x0109;
	// Keys of those messages' data and of the results they carry
	public static final String REQ_EVENT_EVT = "evt";
	public static final String REQ_EVENT_COMMANDID = "commandid";
	public static final String REQ_EVENT_CODE = "code";

	/** The last licence activation's error code (0 activated); -1 before any answer. */
	public static int knoxLicenseErrorCode = -1;
	public static String mPackageName = "";
	public static boolean isReturnKey = true;
	/** The device command being carried out. */
	public static String commandID = "";

  	/**
  	 * Returns null when ctx is null. Otherwise it returns the Wi-Fi MAC, or "" when none is
  	 * reported, so callers can get either null or an empty string.
  	 */
  	public static String getDeviceMac(Context ctx) {
		String address = null;
		if (ctx != null) {
			WifiManager wifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifi.getConnectionInfo();
			address = winfo.getMacAddress();
			if (address == null) {
				address = "";
			}
		}
		return address;
	}
	
	public static String getFileRootPath() {					
		// An unset or blank root triggers the lookup. Once set, the path is cached for the
		// process, so a later change to the preference is not seen while fileRootPath_ stays
		// non-blank. The preference is read through MAEngineManager.mContext, not through a
		// context passed in.
		if (fileRootPath_ == null || fileRootPath_.trim().length() == 0) {
			// 未配置项目目录时使用SDCARD下的默认目录
			String path = Utils.getPreference(MAEngineManager.mContext,
					MDMPROJECTNAME, "");
			if("".equals(path)){
				fileRootPath_ = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + System.getProperty("file.separator") + "MobileArk"
						+ System.getProperty("file.separator");
			}
			else{
				// The stored prefix is used as is: "/sdcard/x/" gives "/sdcard/x/MdmSDK/".
				fileRootPath_ = path + "MdmSDK" + System.getProperty("file.separator"); 
			}
		}
		return fileRootPath_;
	}
	/**
	 * @return 证书保存的地址
	 */
	public static String getFilecertificationPath(){
		// This path and the log path both build on getFileRootPath, so the first call to either
		// one also resolves and caches the root.
		return getFileRootPath() + "certificate/";
	}
	/**
	 * @return mdm日志的地址
	 */
	public static String getMdmLogFilePath(){
		return getFileRootPath() + "mdmLog.txt";
	}
 	
   	public static ConfigInfo loadConfig(Context ctx) {
  		// Only the first call loads the config. Later calls return the same object, whatever ctx
  		// they pass.
  		if (config_ == null) {
 			config_ = ConfigInfo.loadSetting(ctx);		
 		}
 		return config_;
 	}
  	public static String loadESN(Context ctx){
 		// 1。获取设备ESN，无设备号时用MAC地址的md5代替
 		String deviceId=((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
 		// With no device id, the ESN is the first 15 characters of Utils.md5 of the Wi-Fi MAC.
 		if(deviceId==null||deviceId.length()==0){	
 			deviceId=Utils.md5(getDeviceMac(ctx)).substring(0,15);		
		}
 		esn_=deviceId;
		return esn_;
 	 }
 	 public static String loadEcid(Context ctx) {
 		// 3。1获取服务器分配客户Id
 		ecid_ = Utils.getPreference(ctx, "ecid", "");
 		return ecid_;
 	 }
 	 public static String loadUrl(Context ctx) {
 		// 3。服务器地址
 		backurl_ = Utils.getPreference(ctx, "mdm_report_url", "");
 		return backurl_;
 	 }
 	
 	 public static void init(Context ctx) {
 		// The storage root does not depend on ctx, because it reads its preference through
 		// MAEngineManager.mContext.
 		mPackageName = ctx.getPackageName();
 		// 0。初始化Sdcard目录
 		getFileRootPath();
 		// 1。获取设备ESN
 		loadESN(ctx);
 		// 3。1获取服务器分配客户Id
 		loadEcid(ctx);
 		// 3。服务器地址
 		loadUrl(ctx);
 		// 5。加载配置参数
 		loadConfig(ctx);
 	 }
}
