/*
 * Handles each start command, whether from the timer alarm or from a network change, by turning it
 * into work for the shared TCPPushEventHandler. If the pnsenable preference is empty or "false",
 * the service stops itself, and it kills its own process when a task of this app has no running
 * activities. A timer start either re-arms the alarm outside the configured weekly work window, or
 * posts EVENT_CHECK_MSG with a speed code. That code depends on whether this app is in front and
 * on a pipe-separated changefrequency extra. A network-change start resets the connection and
 * schedules the next tick after RESET_CONNECT.
 */
package com.welmerex.pushsdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TCPPushService extends Service
{

    /**
     * Speed code sent as arg1 of EVENT_CHECK_MSG: 1 selects the fast timer interval and 2 the
     * normal one. As a field, it keeps its value between onStart calls on the same instance.
     */
    private int settype = 1;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.isdebug = Utils.isApkDebugable(getApplicationContext());
        Log.debugMessagePush("TCPPush---Service onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart(final Intent intent, int startId)
    {
        String needtcp = null;

        needtcp = (String) Utils.getPreference(getApplicationContext(), "pnsenable", "true");

        Log.debugMessagePush("TCPPush===needtcp=" + needtcp);

        // The configured server address is resolved on a separate thread because a DNS lookup
        // blocks. It runs on every start, even when push is disabled.
        new Thread()
        {
            public void run()
            {
                String pushPnsTCPUrl = (String) Utils.getPreference(getApplicationContext(),
                        "pushPnsTCPUrl", "");

                checkIPaddress(pushPnsTCPUrl);
            }
        }.start();

        // Push counts as disabled only for an empty value or the exact string "false"; any other
        // value, including "FALSE", keeps it enabled.
        if (TextUtils.isEmpty(needtcp) || "false".equals(needtcp))
        {
            Log.debugMessagePush("TCPPush===pnsenable=" + needtcp);

            stopSelf();

            // The process is killed only when checkisbackrunning finds a task of this app with no
            // running activities; otherwise the service just stops.
            if (checkisbackrunning(this))
            {
                Log.debugMessagePush("TCPPush===stop push");
                android.os.Process.killProcess(android.os.Process.myPid());
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.restartPackage(getPackageName());
                System.exit(0);
            }

        }
        else
        {

            // In the background the slow interval is forced. Being in front does not reset settype
            // to 1, so a value from an earlier start stays until an ffast entry changes it.
            if (!checkisUnbackRunning(this))
            {
                settype = 2;
            }

            if (intent != null && intent.getBooleanExtra("com.welmerex.timer", false))
            {
                String frequen = intent.getStringExtra("changefrequency");
                if (frequen != null)
                {
                    Log.debugMessagePush("frequen =" + frequen);

                    // Entries are scanned in order and a later one wins: for example,
                    // "ffast|fslow" ends at 2. ffast takes effect only while this app is in front,
                    // and unknown entries are ignored.
                    String[] list = frequen.split("\\|");

                    for (int i = 0; list != null && list.length > 0 && i < list.length; i++)
                    {

                        if ("ffast".equals(list[i]) && checkisUnbackRunning(this))
                        {
                            settype = 1;
                        }
                        else if ("fslow".equals(list[i]))
                        {
                            settype = 2;
                        }

                    }
                }
                // Outside the work window no connection check is made; only the normal-interval
                // alarm is re-armed so the schedule keeps going.
                if (!isworktime())
                {
                    TCPPushEventHandler.gInstance.setTimer(this,
                            TCPPushConfig.TIMER_INTERVAL);

                    Log.debugMessagePush("TCPPush===out of work time");
                }
                else
                {
                    Log.debugMessagePush("TCPPush===timer==EVENT_CHECK_MSG");

                    PowerManager pm = (PowerManager) this
                            .getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            TCPPushService.class.getName());

                    // The context must be set before the message is posted, because
                    // handleTimerCheck and the follow-up setTimer read mContext.
                    TCPPushEventHandler.gInstance.mContext = this;
                    Message msg = Message.obtain();
                    msg.what = TCPPushEventHandler.EVENT_CHECK_MSG;
                    msg.obj = wl;
                    msg.arg1 = settype;
                    TCPPushEventHandler.gInstance.sendMessage(msg);
                }

            }
            // Resets the connection on the handler's thread and moves the next tick to
            // RESET_CONNECT ms from now, replacing any pending timer alarm.
            if (intent != null
                    && intent.getBooleanExtra("com.welmerex.tcppush.net.change", false))
            {
                Log.debugMessagePush("TCPPush---com.welmerex.tcppush.net.change");
                TCPPushEventHandler.gInstance.mContext = this;
                TCPPushEventHandler.gInstance.sendEmptyMessage(
                        TCPPushEventHandler.EVENT_CONNECTION_RESET);
                TCPPushEventHandler.gInstance.setTimer(this,
                        TCPPushConfig.RESET_CONNECT);
            }

            super.onStart(intent, startId);
        }

    }

    /**
     * Returns true only when the value has exactly one colon and its host part resolves to at
     * least one address. For example, "host:443" with a resolvable host passes. A value with no
     * port, or with several colons, fails without any lookup.
     */
    final boolean checkIPaddress(String ipaddressname)
    {
        try
        {
            String[] list = ipaddressname.split(":");

            if (list != null && list.length == 2)
            {
                InetAddress[] addresses = InetAddress.getAllByName(list[0]);
                if (addresses != null && addresses.length >= 1
                        && addresses[0].getHostAddress() != null)
                {
                    return true;
                }
            }
        }
        catch (UnknownHostException e)
        {
            return false;
        }
        return false;
    }

    private boolean checkisbackrunning(Context context)
    {
        boolean isbackrunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 50 tasks and returns true as soon as one whose base activity belongs to
        // this package has no running activities.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(50);

        int runcount = appProcesses.size();

        for (int i = 0; i < runcount; i++)
        {
            ActivityManager.RunningTaskInfo appProcess = appProcesses.get(i);

            if (appProcess.baseActivity.getPackageName().equals(
                    context.getApplicationInfo().packageName))
            {

                if (appProcess.numRunning <= 0)
                {
                    isbackrunning = true;
                    break;
                }
            }

        }
        return isbackrunning;
    }

    /**
     * True only when the most recent task's top activity belongs to this package; false when no
     * task or no top activity is returned.
     */
    private boolean checkisUnbackRunning(Context context)
    {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);

        int runcount = appProcesses.size();
        boolean ishome = false;

        if (runcount > 0 && appProcesses.get(0).topActivity != null)
        {
            ishome = context.getApplicationInfo().packageName.equals(appProcesses.get(0).topActivity.getPackageName());
            Log.debugMessagePush("ishome=" + ishome + "\npackname=" + appProcesses.get(0).topActivity.getPackageName());
        }

        return ishome;

    }

    /**
     * pushworkday holds seven characters, Monday first, where 1 marks an active day. The start and
     * end preferences are HH:mm bounds, both inclusive, compared as minutes since midnight.
     */
    private boolean isworktime()
    {

        boolean isworktime = false;

        int nowweek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int nowhour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int nowminute = Calendar.getInstance().get(Calendar.MINUTE);

        Log.debugMessagePush("isworktime() today =" + nowweek + " " + nowhour + ":" + nowminute);

        // map the week day so that Monday is index 0 and Sunday is index 6
        if (nowweek == Calendar.SUNDAY)
        {
            // Calendar numbers Sunday as 1, so 1 + 5 gives 6; Monday 2 minus 2 gives 0, and
            // Saturday 7 gives 5.
            nowweek += 5;
        }
        else
        {
            nowweek -= 2;
        }
        String workdays = (String) Utils.getPreference(getApplicationContext(), "pushworkday",
                "1111111");

        String starttime = (String) Utils.getPreference(getApplicationContext(),
                "pushworkdaystarttime", "00:00");
        String endtime = (String) Utils.getPreference(getApplicationContext(), "pushworkdayendtime",
                "23:59");

        Log.debugMessagePush("isworktime() set =" + starttime +":"+endtime);
        // A day string of any length other than seven makes every moment count as outside work
        // time.
        if (!TextUtils.isEmpty(workdays) && workdays.length() == 7)
        {

            if ("1".equalsIgnoreCase(workdays.substring(nowweek, nowweek + 1)))
            {
                // This is set before parsing, so if either time string fails to parse, the
                // exception is logged and the moment still counts as work time.
                isworktime = true;
                Calendar tempcalendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                try
                {
                    tempcalendar.setTime(formatter.parse(starttime));

                    // For example, 09:30 is 570 minutes; with start 09:00 (540) and end 18:00
                    // (1080) it matches, while 18:01 (1081) does not. Both bounds are tested on
                    // the same day, so a window whose end comes before its start never matches.
                    if ((nowhour * 60 + nowminute) >= (tempcalendar
                            .get(Calendar.HOUR_OF_DAY) * 60 + tempcalendar
                            .get(Calendar.MINUTE)))
                    {

                        tempcalendar.setTime(formatter.parse(endtime));

                        if ((nowhour * 60 + nowminute) <= tempcalendar
                                .get(Calendar.HOUR_OF_DAY) * 60 + tempcalendar.get(Calendar.MINUTE))
                        {

                            isworktime = true;
                        }
                        else
                        {
                            isworktime = false;
                        }
                    }
                    else
                    {
                        isworktime = false;
                    }

                }
                catch (Exception e)
                {
                    Log.e("isworktime()  " +e.getMessage());
                }

            }
            else
            {
                isworktime = false;
            }

        }
        else
        {
            isworktime = false;
        }

        return isworktime;
    }
}
