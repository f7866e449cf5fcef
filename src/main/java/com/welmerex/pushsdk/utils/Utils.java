/*
 * Static helpers used by the push SDK: building the client identifier, formatting timestamps,
 * reading and writing typed values in a package-named SharedPreferences file shared across
 * processes, checking network, service, install and debug state, validating IP and port strings,
 * and hashing to MD5 hex. The methods hold no state of their own. getPreference and savePreference
 * work on the same preferences file, so a value written with one type should be read back with a
 * default of that same type.
 */
package com.welmerex.pushsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.welmerex.pushsdk.TCPPushConfig;
import com.welmerex.pushsdk.TCPPushService;

import java.io.File;
import java.io.FilenameFilter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Maps the low four bits of b to a lowercase hex digit; higher bits are masked off, so md5 can
     * pass a shifted byte and still get one digit 0-f.
     */
    public static char Hex2Chr(byte b)
    {
        char[] map = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        return map[b & 0x0F];
    }

    /**
     * Builds "gaeaclient-<os>-000004", taking os from the global os_ field and falling back to
     * "android" when it is null or empty, e.g. "gaeaclient-android-000004".
     */
    public static String getClientID() {
        StringBuffer clientID = new StringBuffer();
        clientID.append("gaeaclient-");
        if (Global.getGlobal().os_ != null && Global.getGlobal().os_.length() > 0)
            clientID.append(Global.getGlobal().os_);
        else
            clientID.append("android");
        clientID.append("-");
        clientID.append("000004");
        return clientID.toString();
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone; 0 means the
     * current time, and any failure is logged and yields an empty string.
     */
    public static String getCurrentDateAndTime(long date) {
        String dateTime = "";
        try {
            if (date == 0)
                date = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            dateTime = sdf.format(calendar.getTime());
        } catch (Exception e) {
            android.util.Log.e(TCPPushConfig.Tag, "getCurrentDateAndTime() " + e.getMessage());
        }
        return dateTime;
    }

    /**
     * Reads key from the package-named preferences file, choosing the getter by the runtime type
     * of defValue; a default of any other type, including null, returns an empty string.
     */
    public static Object getPreference(Context context,String key, Object defValue)
    {
        Object value = "";
        SharedPreferences setting = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
        // A key stored with a different type makes the getter throw a ClassCastException, which is
        // logged and leaves value as the empty string.
        try {
            if (defValue instanceof String)
                value = setting.getString(key, (String)defValue);
            else if (defValue instanceof Boolean)
                value = setting.getBoolean(key, (Boolean)defValue);
            else if (defValue instanceof Float)
                value = setting.getFloat(key, (Float)defValue);
            else if (defValue instanceof Integer)
                value = setting.getInt(key, (Integer)defValue);
            else if (defValue instanceof Long)
                value = setting.getLong(key, (Long)defValue);
        } catch (Exception e) {
            android.util.Log.e(TCPPushConfig.Tag, "getPreference(): " + e.getMessage());
        } finally {
            // For String defaults an empty stored string is also replaced by the default, so a
            // caller that supplies a non-empty default never gets "" back.
            if (defValue != null && defValue instanceof String && TextUtils.isEmpty((String)value))
                value = defValue;
        }
        return value;
    }

    /**
     * Resolves a dotted path such as "R.drawable.icon" to getIdentifier("icon", "drawable",
     * package); the first segment is not checked, and a path without exactly three parts returns
     * 0, as does an unknown resource.
     */
    public static int getResourcesIdentifier(Context context, String str_sourcesPath) {
        int resourcesIdentifier = 0;
        if (str_sourcesPath != null && str_sourcesPath.trim().length() > 0) {
            String[] arrayPath = str_sourcesPath.split("\\.");
            if (arrayPath != null && arrayPath.length == 3) {
                // path is expected as "R.<type>.<name>"
                resourcesIdentifier = context.getResources().getIdentifier(arrayPath[2], arrayPath[1], context.getApplicationInfo().packageName);
            }
        }
        return resourcesIdentifier;
    }

    /**
     * Returns the absolute external storage path; when it is empty or unreadable, the entries
     * beside it whose names contain "sd" in any case are scanned and the first readable one
     * replaces it, otherwise the original path is kept.
     */
    public static String getmSdCardPath() {
        String mSdCardPath = "";
        if ("" == null || "".length() <= 0) {
            mSdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (TextUtils.isEmpty(mSdCardPath) || !new File(mSdCardPath).canRead()) {
                File parent = (new File(mSdCardPath)).getParentFile();
                File[] files = parent.listFiles(new FilenameFilter()
                {
                    public boolean accept(File dir, String filename)
                    {
                        return filename.toLowerCase().indexOf("sd") >= 0;
                    }
                });
                for (int i = 0; files != null && i < files.length; i++) {
                    File sd = files[i];
                    String sdpath = sd.getAbsolutePath();
                    if (sdpath != null && !TextUtils.isEmpty(sdpath) && sd.canRead()) {
                        mSdCardPath = sdpath;
                        break;
                    }
                }
            }
        }
        return mSdCardPath;
    }

    /**
     * True only when one of the first 100 running services has a component name containing the
     * TCPPushService class name and runs in the process named packageName + ":pushmail".
     */
    public static boolean hasServiceStarted(String packageName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningServiceInfo> mRunningService = activityManager.getRunningServices(100);
        int size = mRunningService.size();
        for (int i = 0; i < size; i++) {
            ActivityManager.RunningServiceInfo runningServiceInfo = mRunningService.get(i);
            if (runningServiceInfo.service.toString().indexOf(TCPPushService.class.getName()) <= -1 || !(packageName + ":pushmail").equals(runningServiceInfo.process))
                continue;
            return true;
        }
        return false;
    }

    /**
     * Checks the FLAG_DEBUGGABLE bit of the app's own ApplicationInfo; any exception yields false.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    /**
     * True as soon as any network reported by getAllNetworkInfo is in the CONNECTED state; a
     * missing ConnectivityManager or network list yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static boolean isboolIP(String ipAddress) {
        String ip = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipAddress);
        Log.debugMessagePush("ipAddress:" + ipAddress);
        return matcher.matches();
    }

    /**
     * Accepts decimal ports 1-65535; "65536", "0", null or non-numeric text all give false,
     * because the parse exception is swallowed and the finally block returns the flag.
     */
    public static boolean isboolPORT(String port) {
        boolean boolport = false;
        Log.debugMessagePush("port:" + port);
        try {
            int mport = Integer.parseInt(port);
            boolport = mport < 65536 && mport > 0 ? true : false;
        } catch (Exception e) {
            //ignore
        } finally {
            return boolport;
        }
    }

    /**
     * Looks the package up with no extra flags; a NameNotFoundException is printed and logged, and
     * false is returned.
     */
    public static boolean isinstalledapp(String packageName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            android.util.Log.e("pushsdk", "应用不存在！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Digests the string's bytes in the platform default charset and renders each byte as two
     * lowercase hex digits, giving 32 characters; if MD5 is unavailable the empty string is
     * returned.
     */
    public static String md5(String source) {
        String mdString = new String();
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            return mdString;
        }
        byte[] bytes = digest.digest(source.getBytes());
        for (byte b : bytes)
        {
            // b >>> 4 first widens b with its sign, but Hex2Chr keeps only four bits, so byte 0xAB
            // becomes 0xFA and then 'a', and the low nibble gives 'b'.
            mdString += Hex2Chr((byte) (b >>> 4)); //get the high 4 bit;
            mdString += Hex2Chr(b); //get low four bit,
        }

        return mdString;
    }

    /**
     * Left-pads values below 10 with one zero, e.g. 7 gives "07" while 12 stays "12".
     */
    public static String pad(int data) {
        return data >= 10 ? String.valueOf(data) : ("0" + String.valueOf(data));
    }

    /**
     * Parses data as an int, returning defValue when it is null, empty or unparsable.
     */
    public static int parseToInt(String data, int defValue) {
        if (data != null && data.length() != 0) {
            try {
                // Text with a decimal point goes through Float and is truncated toward zero, so
                // "3.7" gives 3 and "-2.9" gives -2.
                if (data.indexOf(".") != -1) {
                    defValue = (int)Float.parseFloat(data);
                } else {
                    defValue = Integer.parseInt(data);
                }
            } catch (Exception e) {
                android.util.Log.e(TCPPushConfig.Tag, "parseToInt() " + e.getMessage());
            }
        }
        return defValue;
    }

    /**
     * Writes value under key in the same package-named, multi-process preferences file that
     * getPreference reads, going through the application context; any null argument returns false
     * without writing.
     */
    public static boolean savePreference(Context context, String key, Object value)
    {
        boolean result = false;
        if (context == null || key == null || value == null)
            return result;
        try {
            SharedPreferences.Editor editor = context.getApplicationContext()
                    .getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_MULTI_PROCESS).edit();
            // Values of other types put nothing, yet commit still runs and can report true.
            if (value instanceof String)
                editor.putString(key, (String)value);
            else if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean)value);
            else if (value instanceof Float)
                editor.putFloat(key, (Float)value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer)value);
            else if (value instanceof Long)
                editor.putLong(key, (Long)value);

            // commit writes synchronously, and its result is returned so callers learn whether the
            // write reached storage.
            result = editor.commit();
        } catch (Exception e) {
            android.util.Log.e(TCPPushConfig.Tag, "savePreference(): " + e.getMessage());
        }
        return result;
    }
}
