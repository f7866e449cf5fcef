/*
 * Static helpers shared across the app: device and build details, folder paths for files, logs and
 * document caches, values read from string resources, and a startup reset of download and upload
 * state. Most paths hang off getFileRootPath, which puts a workspace folder under the readable SD
 * card path, turns separators into forward slashes and creates the folder and a .nomedia file when
 * missing. Directory getters create what they return. Mutable statics are shared:
 * getProjectPackage rewrites packageName, and getLocalFaceImagePath turns on isNeedUpdateFace,
 * which gates getLocalFace(context, isRound).
 */
package com.welmerex.mobileark.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocUploadDao;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class AppConstant {

    private static final String NOMEDIA_FILENAME = ".nomedia";

	private static final String TAG = AppConstant.class.getSimpleName();

	public static final String WORK_SPACE = "MobileArk";

	/**
	 * Starts as a fixed default and is overwritten by getProjectPackage with the running package
	 * name.
	 */
	public static String packageName = "com.example.mobileoa";
	
	public static boolean printLog = true;
	
	public static boolean isNeedUpdateFace = false;	
	
    public static String getClientID(Context mContext) {
		return mContext.getPackageName();
	}

	public static String getCrashPath(Context mContext) {
		String crashPath = getFileRootPath(mContext) + "/crash/";

		return crashPath;
	}

	/**
	 * Builds account@ecid from the person and server settings cached in Global; for example,
	 * account "user1" and ecid "ec01" give "user1@ec01".
	 */
	public static String getCurrentContactLoginName() {
		PersonInfo user = Global.getInstance().getPersonInfo();
    	OaSetInfo setInfo = Global.getInstance().getSettinfo();
    	String loginName = user.getAccount() + "@" + setInfo.getEcid();
		return loginName;
	}

	/**
	 * Sorts display density into buckets: up to 0.75 is ldpi, up to 1.0 is mdpi, up to 1.5 is
	 * hdpi, up to 2.0 is xhdpi, and anything above is xxhdpi. So 1.5 gives hdpi and 3.0 gives
	 * xxhdpi. Metrics are read through the context held by Global.
	 */
	public static String getDeviceDPI() {
		String dpi;
			DisplayMetrics dm = AppConstant.getDisplayInfo(Global.getInstance()
					.getContext());
			float f = dm.density;
			if (f <= 0.75) {
				dpi = "ldpi";
			} else if (f <= 1.0F && f > 0.75) {
				dpi = "mdpi";
			} else if (f <= 1.5f && f > 1.0F) {
				dpi = "hdpi";
			} else if (f <= 2.0F && f > 1.5F) {
				dpi = "xhdpi";
			} else {
				dpi = "xxhdpi";
			}
		
		return dpi;
	}

	public static String getDeviceMac(Context mContext) {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static DisplayMetrics getDisplayInfo(Context context) {
		Resources res = context.getResources();
		return res.getDisplayMetrics();
	}

	/**
	 * AppUtils picks the base path. The doc folder is created when missing, and
	 * getDocPreviewDirectory builds on it.
	 */
	public static String getDocDirectory() {
		String mCacheDir = AppUtils.getDirectoryPath("doc");
		File file = new File(mCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mCacheDir;
	}

	public static String getDocPreviewDirectory() {
		String mCacheDir = getDocDirectory() + "/localpreview/";
		File file = new File(mCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mCacheDir;
	}

	/**
	 * 缓存已下载的文件
	 */
	public static String getDocPreviewDirectory(String url) {
		String mCacheDir = "";
		String dir = getDocPreviewDirectory();
		if (url != null) {
			if (url.contains("?")) {
				mCacheDir = dir + DigestUtils.md5Hex(url.split("\\?")[0]);
			} else {
				mCacheDir = dir + DigestUtils.md5Hex(url);
			}
		}
		File file = new File(mCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mCacheDir;
	}

	public static String getExmobiDestRootPath(Context mContext) {
		String exmobiRoot = AppUtils.getReadableSdCardPath()
				+ System.getProperty("file.separator")
				+ mContext.getString(R.string.exmobi_projectname) + "/";

		// Backslashes that come from the separator property become forward slashes, so the path
		// uses one separator style.
		exmobiRoot = exmobiRoot.replace("\\", "/");
		File originFile = new File(exmobiRoot);
		if (!originFile.exists()) {
			if (!originFile.mkdirs()) {
				Log.e(TAG, "getExmobiFileRootPath(): Can NOT make dirtory.");
			}
		}
		// The .nomedia file tells Android's media scanner to skip this folder; a failed create is
		// only printed.
		File avoidMedia = new File(exmobiRoot + NOMEDIA_FILENAME);
		if (!avoidMedia.exists()) {
			try {
				avoidMedia.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return exmobiRoot;
	}

	/**
	 * Same folder name as getExmobiDestRootPath, but under AppUtils.getExternalStoragePath and
	 * without a .nomedia file.
	 */
	public static String getExmobiStorageRootPath(Context context) {
		String exmobiRoot = AppUtils.getExternalStoragePath(context)
				+ System.getProperty("file.separator")
				+ context.getString(R.string.exmobi_projectname) + "/";

		exmobiRoot = exmobiRoot.replace("\\", "/");
		File originFile = new File(exmobiRoot);
		if (!originFile.exists()) {
			if (!originFile.mkdirs()) {
				Log.e(TAG, "getfileRootPath(): Can NOT make dirtory.");
			}
		}

		return exmobiRoot;
	}

	/**
	 * Root for the crash, log, face image, upload and picture paths in this class.
	 */
	public static String getFileRootPath(Context mContext) {
		String exmobiRoot = AppUtils.getReadableSdCardPath()
				+ System.getProperty("file.separator")
				+ getWorkSpace(mContext) + "/";

		exmobiRoot = exmobiRoot.replace("\\", "/");
		File originFile = new File(exmobiRoot);
		// A failure to create the folder is only logged; the path is returned either way.
		if (!originFile.exists()) {
			if (!originFile.mkdirs()) {
				Log.e(TAG, "getfileRootPath(): Can NOT make dirtory.");
			}
		}
		File avoidMedia = new File(exmobiRoot + NOMEDIA_FILENAME);
		if (!avoidMedia.exists()) {
			try {
				avoidMedia.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return exmobiRoot;
	}
	
	/**
	 * When useFilesDir is true and Global already has a context, the app-private files directory is used
	 * instead of the SD card. The folder name still comes from getWorkSpace(mContext).
	 */
	public static String getFileRootPath(Context mContext, boolean useFilesDir) {
	    String exmobiRoot = AppUtils.getReadableSdCardPath() + System.getProperty("file.separator") + getWorkSpace(mContext) + "/";
	    if (useFilesDir && Global.getInstance().getContext() != null)
	    	exmobiRoot = Global.getInstance().getContext().getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + getWorkSpace(mContext) + "/";
	    exmobiRoot = exmobiRoot.replace("\\", "/");
	    File originFile = new File(exmobiRoot);
	    if (!originFile.exists() && !originFile.mkdirs())
	      Log.e(TAG, "getfileRootPath(): Can NOT make dirtory.");
	    File noMedia = new File(exmobiRoot+NOMEDIA_FILENAME);
	    if (!noMedia.exists()) {
	        try {
	            noMedia.createNewFile();
	        }catch (Exception e){
	            e.printStackTrace();
	        }
	    }
	    return exmobiRoot;
	}

	public static String getIMLogPath(Context mContext) {

		return getFileRootPath(mContext) + "/log/IMLOG.txt";
	}

	public static String getImei(Context mContext) {
		String imei = AppUtils.getDeviceId2(mContext);
		// SDK 29+ gives apps no device id: send "" as getImsi does, not null (forms encode each value)
		return imei == null ? "" : imei;
	}

	/**
	 * A null subscriber id is returned as an empty string, matching getImei.
	 */
	public static String getImsi(Context mContext) {
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	/**
	 * BitmapFactory.decodeFile returns null when the file is missing or unreadable, so callers get
	 * null rather than an exception. Fetching the path also turns on isNeedUpdateFace.
	 */
	public static Bitmap getLocalFace(Context mContext) {
		Bitmap localFaceBitmap = null;

		try {
			String faceUri = AppConstant.getLocalFaceImagePath(mContext);
			localFaceBitmap = BitmapFactory.decodeFile(faceUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localFaceBitmap;

	}
	/**
	 * Returns null unless isNeedUpdateFace is already on. When it is, the face image is decoded
	 * and, if isRound, passed through AppUtils.toRoundBitmap; any exception gives null.
	 */
	public static Bitmap getLocalFace(Context mContext,boolean isRound) {
		Bitmap localFaceBitmap = null;
		if(AppConstant.isNeedUpdateFace()){
			try {
				String faceUri = AppConstant.getLocalFaceImagePath(mContext);
				localFaceBitmap = BitmapFactory.decodeFile(faceUri);
				if(isRound){
					localFaceBitmap=AppUtils.toRoundBitmap(localFaceBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				localFaceBitmap = null;
			}
		}
		return localFaceBitmap;

	}
	/**
	 * Every call marks the face as needing an update, which later lets getLocalFace(context,
	 * isRound) decode it.
	 */
	public static String getLocalFaceImagePath(Context mContext) {
		isNeedUpdateFace = true;
		return getFileRootPath(mContext)+"/faceimage.jpg";
	}

	/**
	 * Like getFileRootPath, but rooted at AppUtils.getExternalStoragePath and with no .nomedia
	 * file.
	 */
	public static String getMobileArkStorageRootPath(Context context) {
		String mobileArkRoot = AppUtils.getExternalStoragePath(context)
				+ System.getProperty("file.separator")
				+ getWorkSpace(context) + "/";

		mobileArkRoot = mobileArkRoot.replace("\\", "/");
		File mobileArkFile = new File(mobileArkRoot);
		if (!mobileArkFile.exists()) {
			if (!mobileArkFile.mkdirs()) {
				Log.e(TAG, "getfileRootPath(): Can NOT make dirtory.");
			}
		}
		return mobileArkRoot;
	}

	/**
	 * The default is 8, or 14 on a pad. A non-empty resource string replaces it when it parses as
	 * an int, so on a pad "12" gives 12 and "abc" keeps 14. A null context returns 8.
	 */
	public static int getModuleMaxNum(Context context) {
		int n = 8;
		if (context != null) {
		    if (DeviceUtil.isPad(context)) {
		        n = 14;
		        String intNum = context.getResources().getString(R.string.mobark_pad_exmobi_module_maxnumber);
		        if (StringUtils.isNotEmpty(intNum)) {
		          try {
		            n = Integer.valueOf(intNum).intValue();
		          } catch (Exception e) {
		            e.printStackTrace();
		          }
		        }
		    } else {
				String intNum = context.getResources().getString(
						R.string.mobark_exmobi_module_maxnumber);
				if (StringUtils.isNotEmpty(intNum)) {
					try {
						n = Integer.valueOf(intNum);
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	}
		    }
		}

		return n;
	}

	public static String getPhoneModel() {

		return Build.MODEL.toLowerCase();
	}

	public static String getPlatformOS() {

		return "android";
	}

	public static String getProjectPackage(Context mContext) {
		packageName = mContext.getPackageName();
		return packageName;
	}

	public static double getScreenInches(Context mContext) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		// Pixels divided by dots per inch give inches per side, and the diagonal is their
		// Pythagorean length. For 1080 by 1920 pixels at 420 dpi on both axes, the sides are about
		// 2.57 and 4.57 inches, giving roughly 5.24.
		double x = Math.pow((double) (displayMetrics.widthPixels / displayMetrics.xdpi), 2.0);
		double y = Math.pow((double) (displayMetrics.heightPixels / displayMetrics.ydpi), 2.0);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		return screenInches;
	}

	public static String getSdkVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Looks up the colour string resource by name at run time. If the lookup fails or the string
	 * is empty, opaque black "#ff000000" is parsed instead.
	 */
	public static int getSplashLoginstateTextColor(Context context){
		int texiId;
		String color = "#ff000000";
		String colorstr = null;
		try {
			texiId = AppUtils.getResourceId(context,
					"R.string.mobark_loginstate_textcolor");
			colorstr = context.getResources().getString(texiId);
			if (StringUtils.isNotEmpty(colorstr)) {
				color = colorstr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Color.parseColor(color);
	}
	
	/**
	 * A StateListDrawable uses the first state set that matches, so order matters. res0 shows only
	 * when the view is not focused, not selected and not pressed; every listed combination with
	 * focus, selection or press shows res1.
	 */
	public static StateListDrawable getTabbarDrawable( Context context,int res0, int res1){
    	StateListDrawable drawable = new StateListDrawable();
    	drawable.addState(
				new int[] { -android.R.attr.state_focused,
						-android.R.attr.state_selected,
						-android.R.attr.state_pressed }, context
						.getResources().getDrawable(res0));
		drawable.addState(new int[] { -android.R.attr.state_focused,
				android.R.attr.state_selected,
				-android.R.attr.state_pressed }, context.getResources().getDrawable(res1));
		drawable.addState(new int[] { android.R.attr.state_focused,
				-android.R.attr.state_selected,
				-android.R.attr.state_pressed }, context.getResources().getDrawable(res1));
		// 表示获得focus的drawable
		drawable.addState(
				new int[] { android.R.attr.state_focused,
						android.R.attr.state_selected,
						-android.R.attr.state_pressed }, context
						.getResources().getDrawable(res1));
	
		drawable.addState(
				new int[] { android.R.attr.state_selected,
						android.R.attr.state_pressed }, context
						.getResources().getDrawable(res1));
		drawable.addState(
				new int[] { android.R.attr.state_pressed }, context
						.getResources().getDrawable(res1));
		return drawable;
	    }

    /**
     * Creates an empty zip named ArkLog_ plus the formatted current time inside the upload log
     * folder and returns its absolute path. A failed create is only printed, and the path is still
     * returned.
     */
    public static String getUploadLogZipFile(Context mContext) {
        String ziPath = getUploadLogZipPath(mContext);
        String logid = "ArkLog_" + DateUtils.formatWithYesterdayLabel(new Date(), "yyyyMMddhhmmss");
        File logFile = new File(ziPath + "/" + logid + ".zip");
        if (!logFile.exists()){
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logFile.getAbsolutePath();
    }

	/**
	 * Creates the log/upload folder under the file root when it is missing.
	 */
	public static String getUploadLogZipPath(Context context) {
        File logPathDir = new File(getFileRootPath(context) + "/log/upload");
        if (!logPathDir.exists()) {
        	logPathDir.mkdirs();
        }
        return logPathDir.getAbsolutePath();
	}

    /**
     * Returns the path without creating the folder, unlike getUploadLogZipPath.
     */
    public static String getUploadPicZipPath(Context context) {
		return getFileRootPath(context) + "/picture";
	}

    public static String getUploadPicturePath(Context context,String picname){
        return getFileRootPath(context)+"/"+picname;
    }

	/**
	 * 获得应用版本号
	 */
	public static String getVersionName(Context mContext) {
		// Falls back to "0.0.0" when the package info cannot be read.
		String versionName;
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			versionName = "0.0.0";
		}

		return versionName;

	}

	/**
	 * With a context, the folder name comes from the projectname string resource; only a null
	 * context falls back to WORK_SPACE.
	 */
	public static String getWorkSpace(Context context) {
		String workspace = WORK_SPACE;
		if (context != null) {
			workspace = context.getString(R.string.projectname);
		}
		return workspace;
	}
	
    /**
     * Run to bring download and upload bookkeeping back into a consistent state. Lists and states
     * are reset before the DAOs touch interrupted tasks, and installed apps are reloaded before
     * download items are loaded. A failure while reloading installed apps is only printed, so the
     * download items still load.
     */
    public static void initData(Context context) {
        AppListManager.getInstance().clearList(2);
		AppActionHelper.resetDownloadState(context);
		AppDownloadActions.resetDownloadStates(context);
		// set interrupted task to waitting task
		DocDownloadDao.getInstance(context).setInterruptedDownloadState(5);
		DocUploadDao.getInstance(context).setInterruptedUploadState(4);
    	try {
			AppListManager.getInstance().reloadInstalledApps();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppDownloadManager.getInstance().loadItems(context);
	}

	/**
	 * True only when the vpn_ishidden string resource, found by name, is exactly "true"; a null
	 * context gives false.
	 */
	public static boolean isHide(Context mcontext){
		if(mcontext!=null){
			int texiId = AppUtils.getResourceId(mcontext,
					"R.string.vpn_ishidden");
			String labelName = mcontext.getResources().getString(texiId);
			if(StringUtils.isNotEmpty(labelName)&&labelName.equals("true")){
				return true;
			}
		}
		return false;
	}

    public static boolean isNeedUpdateFace() {
        return isNeedUpdateFace;
    }

    /**
     * 是否显示服务器设置
     */
    public static boolean isServerSettingDispaly(Context mContext) {

    	// Any failure while reading the resource leaves the answer false.
    	boolean result=false;
    	
    	try {
			if(mContext.getString(R.string.serversetting_show).equals("true")){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return result;
    	
	}
}
