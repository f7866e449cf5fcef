/*
 * Holds process-wide static state for the location module: storage directories, device
 * identifiers, the loaded LocConfig and the server URLs built from it. The singleton mostly exists
 * to run setup once. getInstance(Context) creates the instance, whose constructor fills
 * externalDir, and then calls init. init derives the external and internal xloc directories, reads
 * the identifiers, sets configFileName and only then loads the config, because
 * LocConfig.loadConfig reads its paths from these fields. Once any getInstance call has created
 * the instance, later getInstance(Context) calls skip init. In that case the directories keep
 * their relative defaults and config stays null.
 */
package com.welmerex.loc.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.welmerex.loc.util.XLog;
import com.welmerex.util.AppUtils;

import java.io.File;

public class GlobalState {
    public static String imsi;
    public static String imei;
    public static String externalDir = "";
    public static String xlocDir = "xloc/";
    public static String internalXlocDir = "xloc/";
    public static String cachedUserName = "";
    public static String cachedTenantName = "";
    public static String cachedServerName = "";
    public static String deviceModel = "";
    /**
     * init replaces this with the device identifier, so both config paths end in that value rather
     * than this name.
     */
    public static String configFileName = "xlocconfig.xml";
    public static String appFilesDir;

    /**
     * Null until init loads it; every URL getter checks for null and returns "" (or falls back)
     * instead of failing.
     */
    private static LocConfig config = null;

    private GlobalState() {
        try {
            GlobalState.externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + System.getProperty("file.separator");
        } catch (Exception ex) {
            XLog.writeToFile("Global_Global_Exception " + ex.getMessage());
        }
    }

    private static GlobalState instance;

    public static GlobalState getInstance() {
        if (GlobalState.instance == null) {
            GlobalState.instance = new GlobalState();
        }
        return GlobalState.instance;
    }

    public static GlobalState getInstance(Context context) {
        if (GlobalState.instance == null) {
            GlobalState.instance = new GlobalState();
            instance.init(context);
        }
        return GlobalState.instance;
    }

    public static final String getHttpsUrl(int _version, boolean backup) {
        if (config == null) {
            return "";
        }
        String port = config.port;
        String host = config.ip;
        if (backup && config.backIp.length() > 0) {
            host = config.backIp;
        }

        return "https://" + host + ":" + port + "/client";
    }

    public static String getConfigPath() {
        return GlobalState.xlocDir + GlobalState.configFileName;
    }

    public static String getInternalConfigPath() {
        return GlobalState.internalXlocDir + GlobalState.configFileName;
    }

    public static LocConfig getConfig() {
        return GlobalState.config;
    }

    public static String getHttpUrl() {
        if (config != null) {
            String httpsUrl =
                    "http://" + config.ip + ":" + config.port + "/services/xLocService";
            return httpsUrl;
        } else {
            return "";
        }
    }

    /**
     * With config null or no backup address, this returns whatever getHttpUrl gives, which is ""
     * when config is null.
     */
    public static String getBackupHttpUrl() {
        if ((config != null) && (config.backIp.length() > 0)) {
            String backupUrl =
                    "http://" + config.backIp + ":" + config.port + "/services/xLocService";
            return backupUrl;
        } else {
            return getHttpUrl();
        }
    }

    /**
     * The whole body sits in one try, so an exception at any step leaves the later fields at their
     * earlier values. A null context does nothing.
     */
    public synchronized void init(Context context) {
        if (context != null) {
            try {
                GlobalState.xlocDir = GlobalState.externalDir + "/xloc/";
                File dir = new File(GlobalState.xlocDir);
                // If a plain file occupies the path, it is deleted and a directory is created in
                // its place.
                if (dir.exists()) {
                    if (!dir.isDirectory()) {
                        dir.delete();
                        dir.mkdirs();
                    }
                } else {
                    dir.mkdirs();
                }

                GlobalState.appFilesDir = context.getFilesDir()
                        + System.getProperty("file.separator");
                GlobalState.internalXlocDir = GlobalState.appFilesDir
                        + "xloc/";
                dir = new File(GlobalState.internalXlocDir);
                if (dir.exists()) {
                    if (!dir.isDirectory()) {
                        dir.delete();
                        dir.mkdirs();
                    }
                } else {
                    dir.mkdirs();
                }

                // A SecurityException from reading identifiers, such as a missing phone
                // permission, is logged here so directory and config setup still go on.
                try {
                    loadImei(context);
                    loadImsi(context);
                } catch (SecurityException ex) {
                    XLog.writeToFile("Global_init_Exception " + ex.getMessage());
                }
                // This must come before loadConfig, since both config paths are built from
                // configFileName.
                GlobalState.configFileName = GlobalState.imei;

                GlobalState.config = LocConfig.loadConfig(context);

                GlobalState.deviceModel = getDeviceModel();
            } catch (Exception ex) {
                XLog.writeToFile("Global_init_Exception " + ex.getMessage());
            }
        }
    }

    public String loadImei(Context context) {
        GlobalState.imei = AppUtils.getDeviceId2(context);
        // The fallback string only affects the returned value; the static imei keeps null.
        return GlobalState.imei == null ? "1234567890123456" : GlobalState.imei;
    }

    public String loadImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // If no TelephonyManager is available, imsi keeps its previous value.
            GlobalState.imsi = tm.getSubscriberId();
        }

        return GlobalState.imsi == null ? "1234567890123456" : GlobalState.imsi;
    }

    public String getDeviceModel() {
        return Build.MODEL.toLowerCase();
    }
}
