/*
 * Provides one lazily created PushManager instance that keeps push settings in app preferences and
 * in static fields of Services, and that starts or stops the push channel. initPush copies the
 * HTTP and TCP addresses into Services and into preferences, and also records the TCP-enable flag
 * and the notification mode before initializing Global. startPushService reads those addresses and
 * falls back to the saved preferences when the static fields are empty. It then hands registration
 * to WizardSubscribePage on a new thread. The do-not-disturb window and the workday mask are
 * stored as strings and parsed back by the getters. stopPushService only writes "false" to the
 * flag that isPushEnabled reads.
 */
package com.welmerex.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.pushsdk.httpmanager.WizardSubscribePage;
import com.welmerex.pushsdk.utils.Global;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Services;
import com.welmerex.pushsdk.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 推送管理对象 <br>
 * 
 */
public class PushManager {
    /**
     * Set by the first call to getPushInstance and returned unchanged by every later call.
     */
    private static PushManager dmInstance = null;

    // 用于将后台返回的消息内容通过此标签传入点中
    public static final String PUSHMESSGE_TAG = "messagecontent";

    /**
     * 获取PushManager的实例。<br>
     * 
     * @return PushManager
     */
    public static PushManager getPushInstance() {
        if (dmInstance == null) {
            dmInstance = new PushManager();
        }

        return dmInstance;
    }

    private PushManager() {
    }
    
    /**
     * 获取PushSDK的版本号。 <br>
     * 
     * @return String 版本
     */
    public static String getVersion() {
        return "1.3.2";
    }

    /**
     * 获取填写的日志路径。<br>
     * 
     * @return
     */
    public String getDefaultLogPath() {
        // Example: if the SD card path is "/sdcard", a Tag of "/sdcard/push/log" is returned as it
        // is, while a Tag of "push/log" becomes "/sdcard/push/log".
        if (TCPPushConfig.Tag.startsWith(Utils.getmSdCardPath())) {
            return TCPPushConfig.Tag;
        } else {
            return Utils.getmSdCardPath() + "/" + TCPPushConfig.Tag;
        }
    }

    /**
     * 获取免打扰结束时间的小时数。 <br>
     * 
     * @param context
     * @return int
     */
    public int getDisturbModeendHour(Context context) {
        // Reads the end of the window that setDisturbMode saved, or "23:59" if it was never set.
        // The value is parsed as HH:mm, so "07:30" yields 7; a value that fails to parse yields 0
        // and is logged.
        String daystart = (String) Utils.getPreference(context.getApplicationContext(), "pushworkdayendtime",
                "23:59");
        int hour = 0;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            cal.setTime(df.parse(daystart));
            hour = cal.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
            hour = 0;
            Log.e("getDisturbModeendHour()  " + e.getMessage());
        }
        return hour;
    }

    /**
     * 获取免打扰结束时间的分钟数。 <br>
     * 
     * @param context
     * @return int
     */
    public int getDisturbModeendMinute(Context context) {
        // Uses the same stored end time as the hour getter, so "07:30" yields 30; a parse failure
        // yields 0.
        String daystart = (String) Utils.getPreference(context.getApplicationContext(), "pushworkdayendtime",
                "23:59");
        int minute = 0;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            cal.setTime(df.parse(daystart));
            minute = cal.get(Calendar.MINUTE);
        } catch (Exception e) {
            minute = 0;
            Log.e("getDisturbModeendHour()  " + e.getMessage());
        }
        return minute;
    }

    /**
     * 获取免打扰开始时间的小时数。 <br>
     * 
     * @param context
     * @return int
     */
    public int getDisturbModestartHour(Context context) {
        // The start defaults to "00:00", so with nothing saved the window covers 00:00 to 23:59.
        String daystart = (String) Utils.getPreference(context.getApplicationContext(), "pushworkdaystarttime",
                "00:00");
        int hour = 0;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            cal.setTime(df.parse(daystart));
            hour = cal.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
            hour = 0;
            Log.e("getDisturbModestartHour()  " + e.getMessage());
        }
        return hour;
    }

    /**
     * 获取免打扰开始时间的分钟数。 <br>
     * 
     * @param context
     * @return int
     */
    public int getDisturbModestartMinute(Context context) {
        // "22:15" yields 15; a parse failure yields 0.
        String daystart = (String) Utils.getPreference(context.getApplicationContext(), "pushworkdaystarttime",
                "00:00");
        int minute = 0;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            cal.setTime(df.parse(daystart));
            minute = cal.get(Calendar.MINUTE);
        } catch (Exception e) {
            minute = 0;
            Log.e("getDisturbModestartMinute()  " + e.getMessage());
        }
        return minute;
    }

    // 获得设置的workday
    /**
     * 获取设置的工作日。 <br>
     * 
     * @param context
     * @return String
     */
    public String getWorkDay(Context context) {
        // The default "1111111" marks all seven days as on, in the format that setWorkDay checks.
        return (String) Utils.getPreference(context, "pushworkday", "1111111");
    }

    /**
     * 初始化 <br>
     * Application程序开始时应当首先调用此函数<br>
     * 
     * @param context
     *            应用程序上下文
     * @param registerUrl
     *            Push服务的HTTP地址
     * @param connectUrl
     *            以冒号连接的TCP地址（host:port）
     * @param userDefaultNotify
     *            是否采用SDK 默认的通知图标展示方式。<br>
     *            true: 直接显示SDK默认提供的图标 <br>
     *            false:动态获取宿主程序的图标并进行显示
     * @param needtcppush
     *            是否打开TCP服务
     */
    public void initPush(Context context, String registerUrl, String connectUrl, boolean userDefaultNotify,
            boolean needtcppush) {

        // These static fields must be filled before startPushService, which reads
        // Services.pushPNSUrl and Services.pushPnsTCPUrl first.
        Services.context = context;
        Services.initEventHandle();
        Services.pushPNSUrl = registerUrl;
        Services.pushPnsTCPUrl = connectUrl;
        Log.isdebug = Utils.isApkDebugable(context);

        String needtcpflag = null;
        if (needtcppush) {
            needtcpflag = "true";
        } else {
            needtcpflag = "false";
        }

        // The flag is stored as the text "true" or "false" because isPushEnabled compares strings.
        Utils.savePreference(context, "pnsenable", needtcpflag);
        Log.debugMessagePush("initPush===Services.pushPNSUrl=" + Services.pushPNSUrl);
        Log.debugMessagePush("initPush===Services.pushPnsTCPUrl=" + Services.pushPnsTCPUrl);

        // The saved copies let startPushService and TCPPushConnection.buildConnection reload the
        // addresses when the static fields are empty.
        Utils.savePreference(context, "pushPnsTCPUrl", Services.pushPnsTCPUrl);
        Utils.savePreference(context, "pushPNSUrl", Services.pushPNSUrl);
        String defaultnotify = null;
        if (userDefaultNotify) {
            defaultnotify = "true";
        } else {
            defaultnotify = "false";
        }

        Utils.savePreference(context, "userdefaultnotify", defaultnotify);
        // Global is initialized last, after every preference above has been written.
        Global.getGlobal().init(context);
    }

    /**
     * 获取推送通道开启状态 <br>
     * 
     * @param context
     *            应用程序上下文
     */
    public boolean isPushEnabled(Context context) {
        boolean needtcp = true;
        String needtcpflag = (String) Utils.getPreference(context, "pnsenable", "true");

        Log.debugMessagePush("TCPPush===needtcp=" + needtcpflag);
        // A missing key reads as "true", so push counts as enabled before any setting is made; any
        // stored value other than empty or exactly "false" also counts as enabled.
        if (!TextUtils.isEmpty(needtcpflag) && !"false".equals(needtcpflag)) {
            needtcp = true;
        } else {
            needtcp = false;
        }

        return needtcp;
    }

    /**
     * 获取log日志存放路径。<br>
     * 
     * @return String
     */
    public String pathOfLog() {
        // Unlike getDefaultLogPath, this always puts the SD card path in front, even when Tag is
        // already absolute.
        return Utils.getmSdCardPath() + "/" + TCPPushConfig.Tag;
    }

    /**
     * 设置log日志的存放路径。<br>
     * 
     * @param context
     *            应用程序上下文
     * @param path
     *                log日志的存放路径 
     */
    public void setDefaultLogPath(Context context, String path) {
        // An empty or null path changes nothing.
        if (!TextUtils.isEmpty(path)) {
            Utils.savePreference(context.getApplicationContext(), "defaultlogpath", path);
            String sep = System.getProperty("file.separator");
            // Only the last segment of the current Tag is kept, and it is moved under the new
            // directory. Example: a Tag of "/sdcard/a/push.log" with path "/data/logs" becomes
            // "/data/logs/push.log"; a trailing separator on the path is not doubled.
            String name = TCPPushConfig.Tag.substring(TCPPushConfig.Tag.lastIndexOf(sep) + 1);
            if (path.endsWith(sep)) {
                TCPPushConfig.Tag = path + name;
            } else {
                TCPPushConfig.Tag = path + sep + name;
            }
        }
    }

    /**
     * 设置免打扰模式时间段。<br>
     * 
     * @param context
     *            应用程序上下文
     * @param starthour
     *                开始小时
     * @param startminute
     *                      开始分钟
     * @param endhour
     *                    结束小时
     * @param endminute
     *                      结束分钟
     * @return boolean
     */
    public boolean setDisturbMode(Context context, int starthour, int startminute, int endhour, int endminute) {
        Log.debugMessagePush("setNoDisturbMode = " + starthour + ":" + startminute + "--" + endhour + ":" + endminute);

        boolean setResult = false;
        // Hours must be 0-23 and minutes 0-59; any value out of range returns false and saves
        // nothing.
        if (starthour > -1 && starthour <= 23 && endhour > -1 && endhour <= 23 && startminute > -1 && startminute <= 59
                && endminute > -1 && endminute <= 59) {
            // The end must not come before the start on the same day. A window that crosses
            // midnight, such as 22:00-06:00 (1320 minutes against 360), is rejected.
            if ((endhour * 60 + endminute) >= (starthour * 60 + startminute)) {
                // The stored strings are built with Utils.pad and read back by the four getters
                // above through an HH:mm parse.
                String daystart = Utils.pad(starthour) + ":" + Utils.pad(startminute);
                String dayend = Utils.pad(endhour) + ":" + Utils.pad(endminute);
                setResult = true;
                Utils.savePreference(context, "pushworkdaystarttime", daystart);
                Utils.savePreference(context, "pushworkdayendtime", dayend);
            }
        }

        return setResult;

    }

    /**
     * 设置用户是否采用默认的框架通知图标方式。 <br>
     * 
     * @param context
     * @param userDefaultNotify
     *                            true: 直接显示SDK默认提供的图标 <br>
     *                            false:动态获取宿主程序的图标并进行显示
     */
    public void setUserDefaultNotify(Context context, boolean userDefaultNotify) {
        String defaultnotify = null;
        if (userDefaultNotify) {
            defaultnotify = "true";
        } else {
            defaultnotify = "false";
        }
        // This overwrites the same preference that initPush writes.
        Utils.savePreference(context, "userdefaultnotify", defaultnotify);
    }

    /**
     * 设置工作日。<br>
     * 
     * @param context
     *            应用程序上下文
     * @param workday
     *                 7位字符串，每位 0:关闭，1：开启
     * @return boolean
     */
    public boolean setWorkDay(Context context, String workday) {
        boolean setResult = false;
        Log.debugMessagePush("set workdayinfo = " + workday);
        // The mask must be exactly seven characters, each "0" or "1". "1111100" is accepted;
        // "11111a0" returns false on the sixth character, and nothing is saved.
        if (!TextUtils.isEmpty(workday) && workday.length() == 7) {
            for (int i = 0; i < 7; i++) {
                if (i < 7) {
                    String message = workday.substring(i, i + 1);
                    if (!"1".equalsIgnoreCase(message) && !"0".equalsIgnoreCase(message)) {
                        return setResult;
                    }
                }
            }
            setResult = true;
            Utils.savePreference(context, "pushworkday", workday);
        }

        return setResult;
    }

    /**
     * 启动Push服务
     * @param uiHandler
     *            回显UI调用的handler 将采用handle放法与UI进行交互。<br>
     *            调用包含对应的判断
     * @param context
     *            应用程序上下文
     */
    public void startPushService(final Context context, final Handler uiHandler) {
        // When a static address is empty, it is reloaded from preferences and the method calls
        // itself. The second call sees the field filled, so the recursion ends after at most two
        // reloads. Errors reach uiHandler as a Message with what=1 and a text in obj; a null
        // handler only logs.
        String registerUrl = Services.pushPNSUrl;
        String connectUrl = Services.pushPnsTCPUrl;
        if (TextUtils.isEmpty(registerUrl)) {
            String url = (String) Utils.getPreference(context, "pushPNSUrl", "");
            Message msg = new Message();
            if (TextUtils.isEmpty(url)) {
                msg.what = 1;
                msg.obj = "HTTP服务器配置不能为空!";
                Log.d("registerUrl 服务器配置不能为空!");
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            } else {
                Services.pushPNSUrl = url;
                startPushService(context, uiHandler);
            }
        } else if (TextUtils.isEmpty(connectUrl)) {
            // 启动TCP前先校验TCP的地址
            String tcpurl = (String) Utils.getPreference(context, "pushPnsTCPUrl", "");
            if (TextUtils.isEmpty(tcpurl)) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "TCP服务器配置不能为空!";
                Log.debugMessagePush("connectUrl 服务器配置不能为空!");
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            } else {
                Services.pushPnsTCPUrl = tcpurl;
                startPushService(context, uiHandler);
            }
        } else {
            Message msg;
            // The TCP address must split into exactly two parts. "host:8002" passes; a value with
            // no colon, or with more than one, is reported to uiHandler as a bad format.
            String[] urls = connectUrl.split(":");
            if (urls != null && urls.length == 2) {
                // Writing "true" here undoes an earlier stopPushService before registering.
                Utils.savePreference(context, "pnsenable", "true");
                Log.debugMessagePush("startPushService ===save  needtcp=true");

                // Registration runs off the calling thread. A missing network is only logged, and
                // isStartPush is still called.
                new Thread() {

                    @Override
                    public void run() {
                        // 注册
                        WizardSubscribePage wsp = new WizardSubscribePage(context);
                        // 校验网络
                        if (!Utils.isNetworkAvailable(context.getApplicationContext())) {
                            Log.debugMessagePush("============> NetworkAvailable==false");
                        }
                        wsp.isStartPush(uiHandler);
                    };
                }.start();
            } else {
                msg = new Message();
                msg.what = 1;
                msg.obj = "TCP服务器配置格式不正确!";
                Log.debugMessagePush("connectUrl 服务器配置格式不正确!");
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * 停止Push服务。
     * 
     * @param context
     *            应用程序上下文
     * @return boolean
     */
    public boolean stopPushService(Context context) {
        boolean successResult = false;
        Log.debugMessagePush("stopPushService===needtcp=false");
        // Only the preference changes, and the result of savePreference is returned; no socket is
        // touched here.
        successResult = Utils.savePreference(context, "pnsenable", "false");

        return successResult;
    }
}
