/*
 * Connects the host app to ExMobiEngine: it starts the engine, opens, installs, updates and
 * removes engine apps, sends push messages to it, and fills module URLs and launch parameters with
 * the signed-in user's values. Most engine calls go through the same lazy start: if isInit() is
 * false, init() is first built from GlobalSet.BCS_URL and GlobalSet.BCSSSL_URL. Any exception
 * there is logged, and the call returns null or false. Unread-message counts for modules are kept
 * in the static msgNums list, and access to it is synchronized on the class. Launch schemes go
 * through replaceValue, then parseStr and parseSp, before openApp gets them.
 */
package com.welmerex.exmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.util.LogUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.gaea.export.ExMobiAppInfo;
import com.welmerex.gaea.export.ExMobiEngine;
import com.welmerex.gaea.export.ExMobiEngineListener;
import com.welmerex.gaea.export.ExMobiPushInfo;
import com.welmerex.gaea.export.ExMobiRegisterInfo;
import com.welmerex.gaea.export.ExMobiSettingInfo;
import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.StringUtils;

public class ExmobiUtil {

    private static final String TAG = ExmobiUtil.class.getSimpleName();
    /**
     * Holds Module objects, each with its msgNum already set. Only the two synchronized methods
     * below read or write it.
     */
    public static ArrayList msgNums = new ArrayList();

    /**
     * Updates the count on the first stored module whose name, appid and app type equal those of
     * the given module. If none matches, the given object itself is stored, so later changes to it
     * show up in the list. Stored modules need non-null name, appid and type, because equals is
     * called on them. A null module is ignored.
     */
    public static synchronized void addModuleMsgNum(Module module, String msgNum){
        boolean exist = false;
        if (module != null){
            Iterator iterator = msgNums.iterator();
            while(iterator.hasNext()){
                Module curModule = (Module) iterator.next();
                if (curModule.getModulename().equals(module.getModulename())
                        && curModule.getAppid().equals(module.getAppid())
                        && curModule.getAppType().equals(module.getAppType())) {
                    curModule.setMsgNum(msgNum);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                module.setMsgNum(msgNum);
                msgNums.add(module);
            }
        }
    }

    public static synchronized void addModuleMsgNum(Module module, HashMap msgMap){
    }

    /**
     * Reverses encodePassBeforeValue by turning full-width ＆ and ＝ back into ASCII & and =.
     * Neither character has a regex meaning, so replaceAll matches them literally.
     */
    public static String decodePassBeforeValue(String value) {
        return value.replaceAll("＆", "&").replaceAll("＝", "=");
    }

    /**
     * Swaps & and = for their full-width forms, so a substituted user value cannot split a
     * key=value list on & or =.
     */
    public static String encodePassBeforeValue(String param) {
        return param.replaceAll("&", "＆").replaceAll("=", "＝");
    }

    public static void exit(Context context) {
        try {
            ExMobiEngine.exit(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a server url into its host and port parts.
     */
    public static String[] formatUrl(String url) {
        String[] result = null;
        if (StringUtils.isNotEmpty(url)) {
            String[] parts = url.split(":");
            if ((parts != null) && (parts.length == 3)) {
                result = new String[2];
                String host = parts[1].replace("/", "");
                String port = parts[2];
                if (port.contains("/")) {
                    int i = parts[2].indexOf("/");
                    port = parts[2].substring(0, i);
                }
                Log.d(TAG, host + "---" + port);
                result[0] = host;
                result[1] = port;
            } else if ((parts != null) && (parts.length == 2)) {
                result = new String[2];
                String host = parts[0].replace("/", "");
                String port = parts[1].replace("/", "");
                Log.d(TAG, host + ":" + port);
                result[0] = host;
                result[1] = port;
            }
        }
        return result;
    }

    /**
     * Falls back to a lazy init and then queries the engine. If init or the query throws, null is
     * returned.
     */
    public static ExMobiAppInfo getAppById(Context context, String appId) {
        ExMobiAppInfo appInfo = null;
        if (isInit()) {
            appInfo = ExMobiEngine.getAppInfo(context, appId);
        } else {
            try {
                init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
                appInfo = ExMobiEngine.getAppInfo(context, appId);
            } catch (Exception e) {
                LogUtil.logError("Exmobi init", e.getMessage());
            }
        }
        return appInfo;
    }

    /**
     * Uses the same lazy-init pattern as getAppById. It yields null on failure.
     */
    public static String getDifferencePath(Context context, String path) {
        String differencePath = null;
        if (isInit()) {
            differencePath = ExMobiEngine.getDifferencePath(context, path);
        } else {
            try {
                init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
                differencePath = ExMobiEngine.getDifferencePath(context, path);
            } catch (Exception e) {
                LogUtil.logError("Exmobi init", e.getMessage());
            }
        }
        return differencePath;
    }

    /**
     * Reads the modules stored for the current account and ecid, and keeps only those whose app
     * the engine reports as present. The result is never null, and it is empty when the query
     * returns null.
     */
    public static ArrayList getDisplayModule(Context context) {
        Object modules = ExmobiDB.getInstance().queryModules(Global.getInstance().getPersonInfo().getAccount(), Global.getInstance().getSettinfo().getEcid(), null, null);
        ArrayList displayModules = new ArrayList();
        if (modules != null) {
            Iterator iterator = ((ArrayList) modules).iterator();
            while (iterator.hasNext()) {
                Module module = (Module) iterator.next();
                if (isAppExist(context, module.getAppid())) {
                    displayModules.add(module);
                }
            }
        }
        return displayModules;
    }

    /**
     * Copies the filtered modules into the queue in the same order. getDisplayModule never returns
     * null, so the null check never skips.
     */
    public static LinkedBlockingQueue getDisplayModuleQueue(Context context) {
        LinkedBlockingQueue<Module> queue = new LinkedBlockingQueue();
        ArrayList displayModules = getDisplayModule(context);
        if (displayModules != null) {
            Iterator iterator = displayModules.iterator();
            while (iterator.hasNext()) {
                Module module = (Module) iterator.next();
                queue.add(module);
            }
        }
        return (LinkedBlockingQueue) queue;
    }

    /**
     * Does a linear search over the loaded apps and returns the first one whose appid_ equals
     * appId. It returns null for an empty id or when nothing matches.
     */
    public static AppDataInfo getExmobiModuleApp(String appId) {
        AppDataInfo result;
        if (!StringUtils.isEmpty(appId)) {
            result = null;
            Iterator iterator = AppDataManager.loadExmobiApps().iterator();
            while (iterator.hasNext()) {
                AppDataInfo appDataInfo = (AppDataInfo) iterator.next();
                if (appId.equals(appDataInfo.appid_)) {
                    result = appDataInfo;
                    break;
                }
            }
        } else {
            result = null;
        }
        return (AppDataInfo) result;
    }

    public static Activity getExmobiTopActivity() {
        return ExMobiEngine.getTopActivity();
    }

    /**
     * Uses the same three-field match as addModuleMsgNum. It returns null if the module is null or
     * has no stored count.
     */
    public static synchronized String getModuleMsgNum(Module module) {
        String msgNum = null;
        if (module != null) {
            Iterator modules = msgNums.iterator();
            while (modules.hasNext()) {
                Module curModule = (Module) modules.next();
                if (curModule.getModulename().equals(module.getModulename()) && curModule.getAppid().equals(module.getAppid()) && curModule.getAppType().equals(module.getAppType())) {
                    msgNum = curModule.getMsgNum();
                    break;
                }
            }
        }
        return msgNum;
    }

    /**
     * Returns null for empty input. Otherwise the placeholders are filled by replaceValue.
     */
    public static String getModuleParam(String param) {
        String moduleParam = null;
        if (StringUtils.isNotEmpty(param)) {
            moduleParam = replaceValue(param);
        }
        return moduleParam;
    }

    public static String getModuleUrl(String url) {
        String moduleUrl = null;
        String[] hostAndPort = formatUrl(GlobalSet.BCS_URL);
        if (hostAndPort != null) {
            String host = hostAndPort[0];
            String port = hostAndPort[1];
            moduleUrl = url.replace("${ip}", host).replace("${port}", port);
        }
        return moduleUrl;
    }

    public static String getRunningExmobiAppId() {
        return ExMobiEngine.getRunningApp();
    }

    public static String getSdkVersion(Context context) {
        return ExMobiEngine.getSdkVersion(context);
    }

    public static void init(Context context, String url, String sslUrl, boolean isPad) {
        // With both URLs empty, the engine stays uninitialized. The lazy-init callers then go on
        // to the engine call, and anything it throws is caught there.
        if ((StringUtils.isEmpty(url)) && (StringUtils.isEmpty(sslUrl))) {
            return;
        } else {
            ExMobiSettingInfo settingInfo = new ExMobiSettingInfo();
            settingInfo.cacheTime = 3;
            // The SSL URL is applied first and the plain URL second. When both parse, ip comes
            // from the plain URL and isSsl ends up false, and sslPort keeps the SSL port.
            String[] hostAndPort = formatUrl(sslUrl);
            if (hostAndPort != null) {
                settingInfo.isSsl = true;
                settingInfo.ip = hostAndPort[0];
                settingInfo.sslPort = hostAndPort[1];
            }
            hostAndPort = formatUrl(url);
            if (hostAndPort != null) {
                settingInfo.isSsl = false;
                settingInfo.ip = hostAndPort[0];
                settingInfo.port = hostAndPort[1];
            }
            settingInfo.rootActivityName = "com.welmerex.mobileark.client.activity.WelcomActivity";
            // The application's package name is used as the engine client id.
            settingInfo.clientid = context.getApplicationContext().getPackageName();
            ExMobiRegisterInfo registerInfo = new ExMobiRegisterInfo();
            registerInfo.ec = Global.getInstance().getSettinfo().getEcid();
            registerInfo.name = Global.getInstance().getPersonInfo().getAccount();
            registerInfo.phone = "";
            settingInfo.isPad = isPad;
            ExMobiEngine.init(context, settingInfo, registerInfo);
            Log.d(TAG, settingInfo.clientid);
        }
    }

    public static void initExMobiFontSize(Context context) {
        try {
            ExMobiEngine.initExMobiFontSize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the lazy init or the engine check throws.
     */
    public static boolean isAppExist(Context context, String appId) {
        boolean flag = false;
        if (isInit()) {
            flag = ExMobiEngine.isAppExist(context, appId);
        } else {
            try {
                init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
                flag = ExMobiEngine.isAppExist(context, appId);
            } catch (Exception e) {
                LogUtil.logError("Exmobi init", e.getMessage());
            }
        }
        return flag;
    }

    public static boolean isExmobiRunning() {
        return true;
    }

    public static boolean isInit() {
        return ExMobiEngine.isInit();
    }

    /**
     * Checks that the app exists before launching it. When it does not, a short toast is shown and
     * nothing is opened.
     */
    public static void openApp(Context context, String appId, String scheme) {
        if (isAppExist(context, appId)) {
            openAppByScheme(context, appId, scheme);
        } else {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openApp(Module module, Context context) {
        String appId = module.getAppid();
        String scheme = module.getScheme();
        if (isAppExist(context, appId)) {
            openAppByScheme(context, appId, scheme);
        } else {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the scheme's placeholders and then Base64-encodes each value. The engine exits the app
     * it is running before it opens the requested one. A null appParams is passed when the scheme
     * is empty.
     */
    private static void openAppByScheme(Context context, String appId, String scheme) {
        String appParams = null;
        if (StringUtils.isNotEmpty(scheme)) {
            appParams = replaceValue(scheme);
            appParams = parseStr(appParams);
        }
        if (isInit()) {
            ExMobiEngine.exitApp(context);
            ExMobiEngine.openApp(context, appId, appParams);
        } else {
            try {
                init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
                ExMobiEngine.exitApp(context);
                ExMobiEngine.openApp(context, appId, appParams);
            } catch (Exception e) {
                LogUtil.logError("Exmobi init", e.getMessage());
            }
        }
    }

    /**
     * A push with an empty type is dropped. Otherwise the engine is lazily initialized and opens
     * the page for the push.
     */
    public static void openPushPage(Context context, String type, String id, String message) {
        if (StringUtils.isNotEmpty(type)) {
            ExMobiPushInfo pushInfo = new ExMobiPushInfo();
            pushInfo.id = id;
            pushInfo.message = message;
            pushInfo.type = type;
            Log.d(TAG, pushInfo.toString());
            if (isInit()) {
                ExMobiEngine.openPushPage(context, pushInfo);
            } else {
                try {
                    init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
                    ExMobiEngine.openPushPage(context, pushInfo);
                } catch (Exception e) {
                    LogUtil.logError("Exmobi init", e.getMessage());
                }
            }
        }
    }

    /**
     * For "k=a＆b" the index after "=" is 2, so the result is "k=" followed by the Base64 of "a&b".
     * A pair without "=" gives index 0, and the whole pair is encoded with no key.
     */
    private static String parseSp(String pair) {
        int equalLocation = pair.indexOf("=") + 1;
        String v = pair.substring(0,equalLocation);
        String base = AppUtils.base64Encode(decodePassBeforeValue(pair.substring(equalLocation, pair.length())));
        return v + base;
    }

    /**
     * Splits on ASCII "&" and joins the rewritten pairs back with "&" in the same order. This
     * works because replaceValue has turned user-supplied & into ＆.
     */
    private static String parseStr(String query) {
        StringBuffer buffer = new StringBuffer();
        String[] pairs = query.split("&");
        if (pairs != null) {
            for (int i = 0; i < pairs.length; i++) {
                buffer.append(parseSp(pairs[i]));
                if (i != pairs.length - 1) {
                    buffer.append("&");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Follows the same path as openPushPage, but hands the push to the engine's notification call.
     */
    public static void pushNotify(Context context, String type, String id, String message) {
        if (StringUtils.isNotEmpty(type)) {
            ExMobiPushInfo pushInfo = new ExMobiPushInfo();
            pushInfo.id = id;
            pushInfo.message = message;
            pushInfo.type = type;
            Log.d(TAG, pushInfo.toString());
            if (isInit()) {
                ExMobiEngine.pushNotify(context, pushInfo);
            } else {
                try {
                    init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
                    ExMobiEngine.pushNotify(context, pushInfo);
                } catch (Exception e) {
                    LogUtil.logError("Exmobi init", e.getMessage());
                }
            }
        }
    }

    /**
     * Forwards the engine's error and success callbacks to the listener unchanged. The listener is
     * captured, so it must not be null when a callback fires.
     */
    public static void removeApp(Context context, String appId, ExmobiListener listener) {
        ExMobiEngine.removeApp(context, appId, new ExMobiEngineListener(){

            public void onError(int type, int code) {
                listener.onError(type, code);
            }

            public void onSuccess(int type) {
                listener.onSuccess(type);
            }
        });
    }

    public static String replaceValue(String value) {
        // Empty input becomes "" rather than null.
        if (StringUtils.isEmpty(value)) {
            value = "";
        } else {
            // Account, password and ecid are made safe for &/= before they are inserted. The token
            // and timeout are inserted as they are, and ${phonetype} becomes "1" on a pad and "0"
            // otherwise.
            String filledValue = value.replace("${username}", encodePassBeforeValue(Global.getInstance().getPersonInfo().getAccount()))
                    .replace("${password}", encodePassBeforeValue(Global.getInstance().getPersonInfo().getPassword()))
                    .replace("${token}", GlobalSet.secrettoken)
                    .replace("${ecid}", encodePassBeforeValue(Global.getInstance().getSettinfo().getEcid()))
                    .replace("${tokentimeout}", GlobalSet.tokentimeout)
                    .replace("${phonetype}", DeviceUtil.isPad(Global.getInstance().getContext()) ? "1" : "0");
            // Only the text between the first and second "?" is treated as a query. Without a "?",
            // the filled string is returned with its full-width characters still in place.
            String[] urlParts = filledValue.split("\\?");
            String param;
            if (urlParts.length <= 1) {
                param = filledValue;
            } else {
                String[] pairs = urlParts[1].split("\\&");
                for (int i = 0; i < pairs.length; i++) {
                    // Each value is decoded back to ASCII and URL-encoded as UTF-8, and every
                    // occurrence of that value text in the whole string is replaced. For example,
                    // "u=x＆y" becomes "u=x%26y". A pair with no value is left as it is.
                    String[] keyValue = pairs[i].split("\\=");
                    if (keyValue.length > 1)
                        try {
                            String decodePassBeforeValue = decodePassBeforeValue(keyValue[1]);
                            filledValue = filledValue.replace(keyValue[1], URLEncoder.encode(decodePassBeforeValue, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // On an encoding error, the original input is returned with no
                            // placeholders filled.
                            return value;
                        }
                }
                param = filledValue;
            }
            value = param;
        }
        return value;
    }

    /**
     * Wraps the listener the same way removeApp does.
     */
    public static void setupApp(Context context, String appId, String path, ExmobiListener listener) {
        ExMobiEngine.setupApp(context, appId, path, new ExMobiEngineListener(){

            public void onError(int type, int code) {
                listener.onError(type, code);
            }

            public void onSuccess(int type) {
                listener.onSuccess(type);
            }
        });
    }

    /**
     * Builds a map from the key=value pairs in the scheme and skips pairs with no "=". The -1
     * limit keeps an empty value, so "k=" maps k to "". For "a=b=c", only "b" is kept. When a key
     * repeats, the later value wins. Values are decoded from full-width, and they are also
     * Base64-encoded when encode is true. Empty input returns null.
     */
    public static HashMap splitScheme(String scheme, boolean encode) {
        HashMap map = null;
        if (StringUtils.isNotEmpty(scheme)) {
            map = new HashMap();
            String[] pairs = scheme.split("&");
            if (pairs != null) {
                for (int i = 0; i < pairs.length; i++) {
                    String s = pairs[i];
                    if (s.contains("=")) {
                        String[] keyValue = s.split("=", -1);
                        if (encode) {
                            String encodedValue = AppUtils.base64Encode(decodePassBeforeValue(keyValue[1]));
                            map.put(keyValue[0], encodedValue);
                        } else {
                            map.put(keyValue[0], decodePassBeforeValue(keyValue[1]));
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Wraps the listener the same way removeApp does, and passes the target version to the engine.
     */
    public static void upadateApp(Context context, String appId, int version, String path, ExmobiListener listener) {
        ExMobiEngine.upadateApp(context, appId, version, path, new ExMobiEngineListener(){

            public void onError(int type, int code) {
                listener.onError(type, code);
            }

            public void onSuccess(int type) {
                listener.onSuccess(type);
            }
        });
    }
}
