/*
 * Keeps one lazily created device profile for the SDK. init(Context) fills model, OS version,
 * IMEI, IMSI, phone number and display metrics once, and readers such as Common.setCommonHeader
 * take them from getGlobal(). The ready flag, the context and the file root path are static, so
 * they outlive any single instance. Display getters and the phone/pad classifiers return
 * zero-based defaults until getDisplayInfo has filled the metrics.
 */
package com.welmerex.pushsdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

public class Global {
	  public static final String tag = "Global";

	  public String serviceId_;
	  public String os_;
	  public String osVersion_;
	  public String phoneModel_;
	  public String imei_;
	  /**
	   * Screen diagonal in inches, set by getDisplayInfo from the pixel sizes and densityDpi.
	   */
	  public double deviceInc;
	  public int densityDpi;
	  public float densityXdpi;
	  public float densityYdpi;
	  public String imsi_;
	  public String phoneNum_;
	  public String key="REPLACE_WITH_KEY";

	  public float screenDensity_;
	  public int screenAllHeight_;
	  public int screenAllWidth_;
	  public static String mSdCardPath_ = "";

	  private int  screenRealHeight;
	  public  double  screenWidthNumber_;
	  public  double  screenHeightNumber_;
	  public  static String apnname = "";
	  public static String softVersion_ = "";
	  public static String empsubappid_ = "";
	  public static boolean is_ready_ = false;
	  public  static Context context_;
	  private static Global gInstance_;
	  public int taskBarHeight_ = 30;
	  /**
	   * 缩放比例
	   * */
	  public float density = 1;

	  /**
	   * Every caller shares this one instance, and its fields stay empty until init runs on it.
	   */
	  public static Global getGlobal()
	  {
	    if (gInstance_ == null) {
	      gInstance_ = new Global();
	    }
	    return gInstance_;
	  }

	  public Global()
	  {
	  }

	  /**
	   * The next getGlobal() returns a fresh instance with empty fields, and is_ready_ is cleared
	   * so that init() reloads them.
	   */
	  public static void exit()
	  {
	    gInstance_ = null;
	    is_ready_ = false;
	  }

	  final String STORAGE_SERVICE = "storage";

	  public static String fileRootPath_="";
	  /**
	   * Built only while blank: the SD card path from Utils plus a separator, with backslashes
	   * turned into slashes. The directory is created if missing, and a failed mkdirs is only
	   * logged, so the path is still cached and returned.
	   */
	  public static String getFileRootPath(){
	    if (fileRootPath_ == null || fileRootPath_.trim().length() == 0) {
	    	  android.util.Log.e(tag, "getfileRootPath(): ." + fileRootPath_);
	      fileRootPath_ = Utils.getmSdCardPath() + System.getProperty("file.separator") ;
	      fileRootPath_ = fileRootPath_.replace("\\", "/");

	      File fie=new File(fileRootPath_);
	      if(!fie.exists()){
	    	  if(!fie.mkdirs())
	    	   android.util.Log.e(tag, "getfileRootPath(): " + "Can NOT make dirtory.");
	      }

	      android.util.Log.e(tag, "getfileRootPath(): ." + fileRootPath_);
	    }
	    return fileRootPath_;
	  }

	  /**
	   * 获取设备型号
	   */
	  private String loadPhoneModel()
	  {
	    return Build.MODEL.toLowerCase();
	  }

	  /**
	   * 获取宿主操作系统
	   */
	  private String loadPlatformOS()
	  {
	    return "android";
	  }

	  /**
	   * 获取设备序列号
	   */
	  public String loadESN(Context context)
	  {
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    imei_ = tm.getDeviceId();
	    // With no device ID, the first 15 characters of Utils.md5 of the MAC are used instead.
	    if(imei_ == null || imei_.length() == 0 )
		{
			String mac = getDeviceMac(context);
			mac = Utils.md5(mac);
			mac = mac.substring(0, 15);
		    imei_ = mac;
		}           
	    return imei_;
	  }

	  public String loadIMSI(Context context)
	  {
		  TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		  imsi_ = tm.getSubscriberId();        
		  if(imsi_ == null)
		  {
			  imsi_ = "";
		  }
	    return imsi_;
	  }

	  private void loadMobileInfo(Context context)
	  {
		// Display metrics load before telephony data. imei_ and imsi_ keep the values from the
		// final loadESN and loadIMSI calls, while getDeviceInfo also sets phoneNum_.
		loadPlatformOS();
	    phoneModel_ = loadPhoneModel();
	    osVersion_ = getSdkVersion();
	    getDisplayInfo(context);
	    getDeviceInfo(context);
	    loadESN(context);
	    loadIMSI(context);
	  }

	  public String getSdkVersion()
	  {
	    return android.os.Build.VERSION.RELEASE;
	  }


	  public int getDPI() {
	    return densityDpi;
	  }
	  public String getDeviceDPI() {

	    // retrieve the density type and update the resolution related paths.
	    int tmp_dpi = getDPI();
	    String desityPath = "";
	    // Buckets densityDpi: 160 falls in 121-187 and gives "mdpi", and 240 gives "hdpi". A
	    // negative value matches no range and yields "", and before getDisplayInfo runs, the
	    // default of 0 gives "ldpi".
	    if (tmp_dpi >= 0 && tmp_dpi <= 120) {
	      desityPath = "ldpi";
	    }
	    else if (tmp_dpi >= 121 && tmp_dpi <= 187) {
	      desityPath = "mdpi";
	    }
	    else if (tmp_dpi >= 188 && tmp_dpi <= 299) {
	      desityPath = "hdpi";
	    }
	    else if (tmp_dpi >= 300 ) {
	      desityPath = "xhdpi";
	    }
	    return desityPath;
	  }
	  public String getClientModel() {
	    return "0";
	  }
	  
	  public  String getDeviceType(){
		    // Rounds the diagonal half up before the cut at 6, so 5.4 inches is "phone", while 5.5
		    // rounds to 6 and is "pad".
		    int inc =  (int)(deviceInc + 0.5);
		    if(inc < 6)
		    {
		    	return "phone";
		    }else
		    {
		    	return "pad";
		    }
		  }
	  
	  
	  public String getSoftInputDeviceType(){
		    // Compares the unrounded diagonal with 7.0, so 6.9 inches is "phone" here while
		    // getDeviceType calls it "pad".
		    if(deviceInc <  7.0)
		    {
		    	return "phone";
		    }
		    else
		    {
		    	return "pad";
		    }
	  }

	  public String getPhoneModel() {
	    return phoneModel_;
	  }

	  /**
	   * context_ is replaced on every call, but the loading runs only once until exit() clears
	   * the static is_ready_.
	   */
	  public void init(Context context) {
	    context_ = context;
	    if (is_ready_ == false) {
	      serviceId_ = "";
	      os_ = "android";
	      imsi_ = "";
	      fileRootPath_ =getFileRootPath();
	      loadMobileInfo(context);
	      is_ready_ = true;
	    }

	  }

	  private void getDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		imei_ = tm.getDeviceId();
		if(imei_ == null || imei_.length()== 0 ){
            String mac = getDeviceMac(context);
            mac = Utils.md5(mac);
            mac = mac.substring(0,15);
            imei_ = mac;
        }
	  	
	  	// getLine1Number may return null, which is stored as is.
	  	phoneNum_ = tm.getLine1Number();
	  	
	  	imsi_ = tm.getSubscriberId();
	    if(imsi_ == null)
	    {
	    	imsi_ = "";
	    }
	
	  }
	  
	  /**
	   * Same rule as Common.getDeviceMac: null for a null context, and "" when no MAC is reported.
	   */
	  public static String getDeviceMac(Context context){
	    	String macaddress = null;
	    	if(context!=null){
	    		WifiManager wifimanage=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    	  macaddress = wifimanage.getConnectionInfo().getMacAddress();
	    	  if(macaddress==null)
	    		  macaddress="";
	    	}
	    	return macaddress;
	    }
      
	  public void getDisplayInfo(Context context) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    screenAllWidth_ = dm.widthPixels;
	    screenAllHeight_ = dm.heightPixels;
	    // The real height comes from the same heightPixels value, so getRealScreenHeight and
	    // getScreenHeight agree after this call.
	    screenRealHeight = dm.heightPixels;
	    density = dm.density;// 0.75/1/1.5/2
	    densityDpi = dm.densityDpi;
	    densityXdpi = dm.xdpi;
	    densityYdpi = dm.ydpi;
	    // Diagonal in inches from the pixel counts: 1080x1920 at 480 dpi gives sqrt(1080*1080 +
	    // 1920*1920) ≈ 2202.9 pixels, and divided by 480 that is about 4.59.
	    deviceInc = Math.sqrt(screenAllWidth_ * screenAllWidth_ + screenRealHeight * screenRealHeight)/densityDpi;
	  }

	  public  int getRealScreenHeight(){
	    return screenRealHeight;
	  }


	  public int getScreenHeight() {
	    return screenAllHeight_;
	  }

	  public int getScreenWidth() {
	    return screenAllWidth_;
	  }
}
