/*
 * Keeps a single persistent TCP push connection alive on a timer and turns incoming server replies
 * into in-app broadcasts and optional notifications. Each EVENT_CHECK_MSG tick opens a connection
 * when none is held and hands it to a background reader thread, then re-arms the alarm at a pace
 * chosen by the message's arg1. The reader polls the socket and ends its loop when the connection
 * is replaced or reset, stops being live, or misses its receive deadline. A, L and P replies each
 * push that deadline back. mConnection is the shared slot: the reader rechecks it before each
 * read, and clearConnection lets only one side release a given connection.
 */
package com.welmerex.pushsdk;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.welmerex.pushsdk.utils.Global;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TCPPushEventHandler extends Handler
{

    /**
     * Single shared instance. The no-argument Handler constructor binds it to the Looper of the
     * thread on which this class is initialised, so every message is handled on that thread.
     */
    public static TCPPushEventHandler gInstance = new TCPPushEventHandler();

    public static final int EVENT_CHECK_MSG = 1;

    public static final int EVENT_CONNECTION_RESET = 2;

    public static final int EVENT_GET_PUSHLIST = 3;

    public static final int EVENT_RUN_MDM = 4;

    /**
     * Assigned by the caller before EVENT_CHECK_MSG is sent. handleTimerCheck, the reader thread
     * and the re-arming setTimer in handleMessage all read it, so it must be non-null by then.
     */
    public Context mContext = null;

    /**
     * Wall-clock deadline in ms for the next expected server reply; the reader loop stops once
     * currentTimeMillis passes it. Zeroing it ends any running loop at its next condition check.
     */
    long mShouldReceiveMsgTimestamp = 0;

    /**
     * The one live connection, or null. It is volatile because the reader thread rereads it on
     * every iteration to notice that it has been reset or replaced.
     */
    volatile TCPPushConnection mConnection = null;

    /**
     * Re-login interval in seconds, as last parsed from an A or L reply; P replies reuse it to
     * extend the deadline.
     */
    int reLoginTime = 2 * 60;

    private TCPPushEventHandler()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case EVENT_CHECK_MSG:

            // handleTimerCheck runs first. The finally block re-arms the alarm even if it throws,
            // so one failed check does not stop the schedule.
            try
            {
                handleTimerCheck();
            }
            catch (Exception e)
            {
                Log.debugMessagePush("TCPPush fail" + e.getMessage());
            }
            finally
            {
                Log.debugMessagePush("frequen2 =" + msg.arg1);

                // arg1 carries the service's speed code: 0 or below, and 2, pick TIMER_INTERVAL; 1
                // picks TIMER_INTERVALFAST. Any other value, e.g. 3, schedules no further alarm.
                if (msg.arg1 < 1)
                {
                    setTimer(mContext, TCPPushConfig.TIMER_INTERVAL);
                }
                else
                {
                    switch (msg.arg1)
                    {
                    case 1:
                        setTimer(mContext, TCPPushConfig.TIMER_INTERVALFAST);
                        break;
                    case 2:
                        setTimer(mContext, TCPPushConfig.TIMER_INTERVAL);
                        break;
                    default:
                        break;
                    }
                }
            }

            break;

        case EVENT_CONNECTION_RESET:
            handleConnectionReset();
            break;

        case EVENT_GET_PUSHLIST:

            break;

        case EVENT_RUN_MDM:

            break;
        default:
            super.handleMessage(msg);
        }
    }

    /**
     * Releases and drops the current connection under the object lock. The reader thread then sees
     * that mConnection no longer equals its conn and leaves its loop. Its clearConnection call
     * returns false, so it does not release the same connection a second time.
     */
    public synchronized void handleConnectionReset()
    {
        Log.debugMessagePush("TCPPushConnection reset. handleConnectionReset()");
        if (mConnection != null)
        {
            mConnection.release();
        }
        mConnection = null;
    }

    /**
     * Compare-and-clear on the shared slot. It nulls mConnection only while it still holds conn
     * and returns whether it did, so only the winning caller goes on to release that connection.
     */
    private synchronized boolean clearConnection(TCPPushConnection conn)
    {
        if (mConnection != conn)
        {
            return false;
        }
        mConnection = null;
        return true;
    }

    public void handleTimerCheck()
    {
        // Without network, any running reader loop is ended by zeroing the deadline, and no
        // connection is attempted until a later tick.
        if (!Utils.isNetworkAvailable(mContext))
        {
            mShouldReceiveMsgTimestamp = 0;
            Log.debugMessagePush("NetworkAvailable===false.  mShouldReceiveMsgTimestamp=0");

            return;
        }

        // A new connection is made only when the slot is empty; while a reader thread owns one, a
        // tick does nothing more here.
        if (mConnection == null)
        {
            final TCPPushConnection conn = new TCPPushConnection(this);
            // Publishing conn before the thread starts marks the slot as taken. This keeps the
            // next tick from starting a second connection while this one is still being built.
            mConnection = conn;
            new Thread()
            {
                public void run()
                {
                    // A reset can happen between publishing and the thread running. In that case
                    // this thread exits without touching the slot.
                    if (mConnection != conn)
                    {
                        Log.debugMessagePush("handleTimerCheck() Thread() mConnection == null");
                        return;
                    }
                    if (!conn.buildConnection(mContext))
                    {
                        Log.debugMessagePush("handleTimerCheck() Thread() buildConnection false");
                        // A failed connect frees the slot so that the next timer tick can try
                        // again.
                        clearConnection(conn);
                        return;
                    }

                    // Initial deadline: the server must answer within RETRY_LOGIN_INTERVAL, added
                    // here to a ms timestamp, or the loop exits.
                    mShouldReceiveMsgTimestamp = System.currentTimeMillis()
                            + TCPPushConfig.RETRY_LOGIN_INTERVAL;
                    Log.debugMessagePush("mShouldReceiveMsgTimestamp="
                            + Utils.getCurrentDateAndTime(mShouldReceiveMsgTimestamp));
                    try
                    {
                        Log.debugMessagePush("while test0");
                        do
                        {
                            // Reads this thread's own connection, not the shared slot. A null
                            // stream breaks out of the loop and falls through to the cleanup
                            // below.
                            InputStream in = conn.mInputStream;
                            if (in == null)
                            {
                                Log.debugMessagePush("while do mConnection.mInputStream == null");
                                break;
                            }

                            // Polls instead of blocking on read, and sleeps one second when
                            // nothing is buffered. This lets the loop recheck ownership, liveness
                            // and the deadline about once a second.
                            if (in.available() == 0)
                            {
                                try
                                {
                                    Thread.sleep(1000L);
                                }
                                catch (InterruptedException e)
                                {
                                    // On interrupt the connection is released only if this thread
                                    // still owns the slot. Either way mConnection no longer equals
                                    // conn afterwards, so the loop condition fails.
                                    if (clearConnection(conn))
                                    {
                                        conn.release();
                                    }
                                    e.printStackTrace();
                                    Log.debugMessagePush("Thread.sleep  " + e.getMessage());
                                }

                            }
                            else
                            {
                                // mInputStream.available()>0,
                                // 服务器向client发来数据

                                String[] response = null;

                                // Ownership is rechecked just before reading, so a connection
                                // already reset by the handler thread is not read from.
                                if (mConnection == conn)
                                {
                                    response = conn.receiveMsg();
                                }
                                Log.debugMessagePush("while test2");
                                // A reply carries its content in response[0] and its type in
                                // response[1]; a shorter or null result is ignored.
                                if (response != null && response.length >= 2)
                                {
                                    String msgType = "P";
                                    if (response[1].equalsIgnoreCase(msgType)
                                            && response[0].length() > 0)
                                    {
                                        String[] linebreak = null;
                                        // Type P content has the form title##msgid, possibly with
                                        // further fields. For example, "Hello##42" gives title
                                        // Hello and msgid 42, while content without ## is dropped.
                                        linebreak = response[0].split("##");
                                        if (linebreak.length >= 2)
                                        {
                                            String title = linebreak[0];
                                            String msgid = linebreak[1];
                                            // The broadcast and notification happen only for the
                                            // current connection, and only after
                                            // conn.MessageConfirm(msgid) returns true.
                                            if (mConnection == conn
                                                    && conn.MessageConfirm(msgid))
                                            {

                                                Intent intent = new Intent();
                                                // The action is prefixed with the app's package, and
                                                // setPackage limits delivery to that package. The
                                                // full raw content, including ##msgid, goes out as
                                                // messagecontent.
                                                intent.setAction(mContext.getPackageName()
                                                        + ".com.welmerex.sdk.push.message");
                                                intent.setPackage(mContext.getPackageName());

                                                intent.putExtra("messagecontent", response[0]);
                                                mContext.sendBroadcast(intent);

                                                // Only the exact stored string "true" for
                                                // userdefaultnotify makes the SDK show its own
                                                // notification; the default is "false".
                                                String needdefaultnotify = (String) Utils
                                                        .getPreference(mContext,
                                                                "userdefaultnotify", "false");
                                                boolean needdefaultnotify_b = "true"
                                                        .equals(needdefaultnotify);

                                                Log.debugMessagePush("needdefaultnotify = "
                                                        + needdefaultnotify_b);

                                                if (needdefaultnotify_b)
                                                {
                                                    showNotification(title, mContext);
                                                }

                                            }
                                        }
                                    }

                                    if ((response[1].equalsIgnoreCase("A") || response[1]
                                            .equalsIgnoreCase("L")) && response[0].length() > 0)
                                    {
                                        // Skips the first character of response[0] and parses the
                                        // rest as seconds, with 30 passed as the fallback. For
                                        // example, "x90" gives 90, stored for later P replies, and
                                        // a deadline 120 000 ms from now.
                                        int temp = Utils.parseToInt(response[0].substring(1), 30);

                                        reLoginTime = temp;
                                        mShouldReceiveMsgTimestamp = 0;
                                        mShouldReceiveMsgTimestamp = (System.currentTimeMillis() + ((temp + 30) * 1000));
                                        Log.debugMessagePush("mShouldReceiveMsgTimestamp="
                                                + Utils
                                                        .getCurrentDateAndTime(mShouldReceiveMsgTimestamp));
                                    }
                                    if (response[1].equalsIgnoreCase("P") && response[0].length() > 0)
                                    {
                                        // Falls back to RETRY_LOGIN_INTERVAL, taken in seconds,
                                        // when no positive interval is known. With the initial
                                        // 120 the deadline moves 150 s ahead.
                                        if (reLoginTime <= 0)
                                        {
                                            reLoginTime = TCPPushConfig.RETRY_LOGIN_INTERVAL / 1000;
                                        }
                                        mShouldReceiveMsgTimestamp = 0;
                                        mShouldReceiveMsgTimestamp = (System.currentTimeMillis() + ((reLoginTime + 30) * 1000L));
                                        Log.debugMessagePush("mShouldReceiveMsgTimestamp="
                                                + Utils
                                                        .getCurrentDateAndTime(mShouldReceiveMsgTimestamp));
                                    }

                                }
                            }
                        }
                        // The loop continues only while this connection still holds the slot,
                        // reports itself live, and the deadline has not passed.
                        while (mConnection == conn && conn.islive()
                                && System.currentTimeMillis() <= mShouldReceiveMsgTimestamp);

                        if (System.currentTimeMillis() > mShouldReceiveMsgTimestamp)
                        {
                            Log.debugMessagePush("System.currentTimeMillis() > mShouldReceiveMsgTimestamp");
                        }
                        if (!conn.islive())
                        {
                            Log.debugMessagePush("!mConnection.islive()");
                        }

                        // Normal exit releases the connection only if this thread still owns it;
                        // after a reset the handler has already released it.
                        if (clearConnection(conn))
                        {
                            conn.release();
                        }

                        Log.debugMessagePush("TCPPushNo msg received from server, connection maybe reset");

                        return;
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                        Log.debugMessagePush(e.getMessage());
                    }
                    catch (IOException e)
                    {
                        Log.debugMessagePush("TCPPushNo msg received from server, connection maybe reset..");

                        // A read failure drops the connection so that the next tick reconnects.
                        if (clearConnection(conn))
                        {
                            conn.release();
                        }
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Schedules one RTC_WAKEUP alarm, delay ms from now, that broadcasts the package's .tcp.timer
     * action to EventBroadcastReceiver. Every call builds an equal PendingIntent (same component,
     * action and request code 0), so a new call replaces the pending alarm instead of adding
     * another.
     */
    public void setTimer(Context aContext, int delay)
    {
        if (!Global.is_ready_)
        {
            Global.getGlobal().init(aContext);
        }

        Intent intent = new Intent(aContext, EventBroadcastReceiver.class);
        intent.setAction(aContext.getApplicationInfo().packageName + ".tcp.timer");
        // Keeps the broadcast from being delivered to packages in the stopped state.
        intent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(aContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        long currentTime = System.currentTimeMillis();

        AlarmManager am = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);

        am.set(AlarmManager.RTC_WAKEUP, currentTime + delay, pendingIntent);
    }

    /**
     * Builds a custom RemoteViews notification showing the title, a fixed label and the HH:mm
     * receive time, with icon, layout and view ids looked up by resource name. Tapping it sends
     * the package-prefixed .openmessage broadcast, and dismissing it sends .cleannotifymessage.
     * The icon's resource id doubles as the notification id, so each new message replaces the
     * previous notification instead of stacking.
     */
    @SuppressWarnings("deprecation")
    final void showNotification(String title, Context mainactivity)
    {
        Log.debugMessagePush("showNotification()");
        NotificationManager nm = (NotificationManager) mainactivity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 配置消息到达时通知栏显示的相关属性
        CharSequence tickerText = "收到新消息";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(Utils.getResourcesIdentifier(mainactivity,
                "R.drawable.push_icon"), tickerText, when);

        // RemoteViews是用来处理在另一个进程所显示的view，RemoteViews代表一个view结构的集合，能在别的进程中显示
        RemoteViews contentView = new RemoteViews(mainactivity.getPackageName(),
                Utils.getResourcesIdentifier(mainactivity,
                        "R.layout.push_notification_layout"));

        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(when);

        contentView.setTextViewText(Utils.getResourcesIdentifier(mainactivity,
                "R.id.notifymessagetitle"), title);
        contentView.setTextViewText(Utils.getResourcesIdentifier(mainactivity,
                "R.id.notifymessagecount"), "收到新消息");
        contentView.setTextViewText(Utils.getResourcesIdentifier(mainactivity,
                "R.id.notifymessagetime"), "收取于" + dateformat.format(curDate));

        notification.contentView = contentView;

        // 向系统声明删除通知栏时的跳转
        Intent deleteintent = new Intent(mainactivity.getPackageName()
                + ".cleannotifymessage");
        PendingIntent deletependingIntent = PendingIntent.getBroadcast(
                mainactivity, 0, deleteintent, PendingIntent.FLAG_IMMUTABLE);

        notification.deleteIntent = deletependingIntent;

        Intent messageintent = new Intent(mainactivity.getPackageName()+".openmessage");
        PendingIntent messagependingIntent = PendingIntent.getBroadcast(
                mainactivity, 0, messageintent, PendingIntent.FLAG_IMMUTABLE);

        // Plain assignment replaces whatever flags were set before; FLAG_ONGOING_EVENT is ORed on
        // top further down.
        notification.flags = 402653200;

        // 配置通知栏点击后的跳转
        notification.contentIntent = messagependingIntent;

        // Ongoing notifications are not removed by the system's clear-all action; the sound is the
        // system default.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.defaults |= Notification.DEFAULT_SOUND;

        nm.notify(Utils.getResourcesIdentifier(mainactivity,
                "R.drawable.push_icon"), notification);
    }
}
