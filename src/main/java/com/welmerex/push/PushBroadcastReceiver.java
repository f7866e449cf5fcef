/*
 * Routes push-related broadcasts by their action. Every action string is the application's package
 * name followed by a fixed suffix, and all of them are rebuilt on each onReceive call. The message
 * action carries raw push text of the form content##pushId##type. That text is split and
 * dispatched by type to PushNotifier, SysMsgService, SamsungPushInstallService or an ExmobiPush
 * notification. Most other actions call PushNotifier.launchPushActivity with a module key; when a
 * main activity is on ActivityStackManager's stack, they then bring that module forward based on
 * DeviceUtil.isPad and the top activity. The static channelCode is the only state shared between
 * calls: an ark_cms message writes it and a later channel action reads it, so that order matters.
 */
package com.welmerex.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.activity.im.SysMsgActivity;
import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.mobileark.ui.activity.im.notice.NoticeActivity;
import com.welmerex.mobileark.ui.activity.im.remind.RemindUndoActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;
import com.welmerex.push.service.SamsungPushInstallService;
import com.welmerex.push.service.SysMsgService;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一推送广播接收器
 */
public class PushBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Log tag used by every LogUtil.debug call in this receiver.
     */
    private static final String TAG = PushBroadcastReceiver.class
            .getSimpleName();

    /**
     * Channel id taken from the last ark_cms push, later passed to the channel list screen. It is
     * static, so it is shared by all receiver instances in the process. It is null until an
     * ark_cms message is parsed, and it becomes "" when that JSON has no channelid key.
     */
    private static String channelCode;

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. Only the process named exactly after the package counts, so a
     * process with a suffixed name is never matched.
     */
    private boolean isAppInForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The process list can be null; that case is treated the same as not being in the
        // foreground.
        if (appProcesses == null)
        {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the intent action against the nine package-prefixed strings in turn and runs the
     * first branch that matches. An action matching none of them is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.debug(TAG,
                "======MobileArk 3.0 PushBroadcastReceiver======> onReceive");

        // Prefixing with packageName means a broadcast with the same suffix but a different
        // package prefix matches none of these branches.
        String NOTIFY_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.notify.broadcast.flag";
        String NOTIFY_NOTICE_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.notice.broadcast.flag";
        String NOTIFY_CHANNEL_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.channel.broadcast.flag";
        String MESSAGE_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.sdk.push.message";
        String NOTIFY_EVENT_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.notify.broadcast.flag.event";
        String NOTIFY_ALARM_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.notify.broadcast.flag.alarm";
        String APPINSTALL_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.appinstall.broadcast.flag";
        String EXMOBI_ACTION = context.getApplicationInfo().packageName
                + ".com.welmerex.exmobipush.broadcast.flag";
        String IM_ONLINE_PUSH_ACTION = context.getApplicationInfo().packageName
                + ".im.online.notifybrocast";

        // The raw push arrives in the "messagecontent" extra; nothing else in the intent is read
        // here.
        if (MESSAGE_ACTION.equals(intent.getAction()))
        {
            // message通知
            String msgcontent = intent.getStringExtra("messagecontent");
            // A null or empty content is only logged, in the else branch below.
            if (StringUtils.isNotEmpty(msgcontent))
            {
                LogUtil.debug(TAG, msgcontent);
                // split treats "##" as a regex with no special characters. For example,
                // "{...}##42##ark_notify" gives three items: content, pushId 42 and type
                // ark_notify. Trailing empty parts are dropped, so "body##42##" gives two items
                // and is ignored. Content that itself contains "##" gives more than three items
                // and is also ignored, with no log.
                String[] items = msgcontent.split("##");
                if (items.length == 3)
                {
                    // Position 2 is the type used to dispatch and position 1 is the push id;
                    // position 0 is the payload.
                    String pushType = items[2];
                    String pushId = items[1];

                    // An MDM push only triggers a poll for commands; its payload and id are not
                    // used.
                    if (pushType.equals("ark_mdm"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_MDM===============");
                        PushNotifier.pollMdmCommand();
                    }
                    else if (pushType.equals("ark_notify"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_NOTIFY===============");
                        // Notify.parse can return null, in which case the push is dropped without
                        // a log.
                        Notify notify = Notify.parse(items[0]);
                        if (notify != null)
                        {
                            notify.setPushid(pushId);
                            // The incoming intent is reused and made explicit for SysMsgService.
                            // The service therefore also gets the original action and the
                            // messagecontent extra alongside the parsed Notify in "data".
                            intent.setClass(context, SysMsgService.class);
                            intent.putExtra("data", notify);
                            context.startService(intent);
                        }
                    }
                    else if (pushType.equals("im_message"))
                    {
                        // Only the payload is passed on; the push id is not used for im_message.
                        PushNotifier.showFhImNotify(context, items[0]);
                    }
                    else if (pushType.equals("ark_doc"))
                    {
                        // ark_doc pushes are logged and nothing else is done.
                        LogUtil.debug(TAG, "=============TYPE_DOC===============");
                    }
                    else if (pushType.equals("ark_alarm"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_ALARM===============");
                        // The alarm notification uses the app name as its title and keeps the push
                        // id.
                        String appname = context
                                .getString(R.string.app_name);
                        PushNotifier.showPushNotify(context, items[0], appname,
                                pushId);

                    }
                    else if (pushType
                            .equals("ark_appinstall"))
                    {
                        LogUtil.debug(TAG,
                                "=============TYPE_APP_INSTALL_UNSTALL===============");
                        // A payload that PushAppInstall.parse cannot turn into an object yields
                        // null and is dropped.
                        PushAppInstall pushinstall = PushAppInstall
                                .parse(items[0]);
                        if (pushinstall != null)
                        {
                            // When the MDM agent reports it can be used, install or uninstall goes
                            // to SamsungPushInstallService. Otherwise a notification is posted and
                            // the user acts on it.
                            if (MAEngineManager.getInstance().getMdmAgent()
                                    .safeCanUsed(context))
                            {
                                LogUtil.debug(TAG,
                                        "=============TYPE_APPINSTALL samsung===============");
                                // 发送一个service来处理push安装\卸载的消息
                                intent.setClass(context,
                                        SamsungPushInstallService.class);
                                intent.putExtra("data", pushinstall);
                                context.startService(intent);
                            }
                            else
                            {
                                PushNotifier.postNotification(pushinstall, context);
                            }
                        }
                    }
                    else if (pushType.equals("im_notify"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_IM===============");
                        // im_notify passes only the payload; the push id is unused.
                        PushNotifier.showImNotify(items[0], context);
                    }
                    else if (pushType.equals("ark_event"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_EVENT===============");
                        // The parsed Notify is forced to EVENT type whatever parse set. The
                        // notification is posted before the "com.fh.gtasks.push" broadcast, which
                        // carries no extras.
                        Notify notify = Notify.parse(items[0]);
                        if (notify != null)
                        {
                            notify.setPushid(pushId);
                            notify.setNotifyType(Notify.NOTIFY_TYPE.EVENT);
                            PushNotifier.postNotification(notify, context);
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.fh.gtasks.push");
                            context.sendBroadcast(broadcastIntent);
                        }
                    }
                    else if (pushType.equals("ark_affiche"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_NOTICE===============");
                        // The "im_isnoticegonggao" broadcast is sent before the payload is parsed,
                        // so it goes out even when the JSON is malformed.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("im_isnoticegonggao");
                        context.sendBroadcast(broadcastIntent);
                        // Default title from resources; it is kept when the JSON is malformed or
                        // has no title key, since optString returns the fallback.
                        String title = context.getResources().getString(
                                R.string.push_has_new_notice);
                        try
                        {
                            JSONObject noticejson = new JSONObject(items[0]);
                            title = noticejson.optString("title", title);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // The push id is not copied into this notice Notify, unlike the notify and
                        // event cases.
                        Notify notify = new Notify();
                        notify.setTitle(title);
                        notify.setTitleHead(context.getResources().getString(
                                R.string.push_has_new_notice_content));
                        notify.setNotifyType(Notify.NOTIFY_TYPE.NOTICE);
                        PushNotifier.postNotification(notify, context);
                    }
                    else if (pushType.equals("ark_cms"))
                    {
                        LogUtil.debug(TAG, "=============TYPE_CHANNEL===============");
                        try
                        {
                            // On malformed JSON the exception is printed and channelCode keeps
                            // whatever value it held before.
                            JSONObject channeljson = new JSONObject(items[0]);
                            channelCode = channeljson.optString("channelid");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // The notification itself holds only fixed resource strings; the channel
                        // id reaches the list screen only through the static channelCode.
                        Notify notify = new Notify();
                        notify.setTitle(context.getResources().getString(
                                R.string.push_has_new_channal));
                        notify.setTitleHead(context.getResources().getString(
                                R.string.push_has_new_channal_content));
                        notify.setNotifyType(Notify.NOTIFY_TYPE.CHANNEL);
                        PushNotifier.postNotification(notify, context);
                    }
                    else
                    {
                        // Any type not matched above is treated as an Exmobi push. The type string
                        // itself becomes the class name given to ExmobiPush.
                        LogUtil.debug(TAG,
                                "=============push msg from Exmobi===============");
                        String classname = items[2];
                        String pushid = items[1];
                        String msgcontent1 = items[0];
                        ExmobiPush exmobipush = new ExmobiPush(classname,
                                pushid, msgcontent1);
                        PushNotifier.postNotification(exmobipush, context);
                    }
                }
            }
            else
            {
                LogUtil.debug(TAG, "push message is null.");
            }
        }
        else if (NOTIFY_ACTION.equals(intent.getAction()))
        {
            // Handles the NOTIFY action. It closes a running Exmobi app if ExmobiUtil is
            // initialised, then opens the push list module.
            LogUtil.debug(TAG, "=============notify notify===============");
            if (ExmobiUtil.isInit())
            {
                // getRunningExmobiAppId is only consulted after isInit confirms ExmobiUtil was set
                // up.
                if (null != ExmobiUtil.getRunningExmobiAppId())
                {
                    ExmobiUtil.exit(context);
                }
            }
            PushNotifier.launchPushActivity(context, null, "mobileark_pushlist");
            // Without a main activity on the stack, nothing beyond launchPushActivity is done.
            if (ActivityStackManager.getInstance().findMainActivity() == null)
                return;
            Activity topActivity = ActivityStackManager.getInstance()
                    .getTopActivity();
            // On a pad, a null top activity or a WatchDogMySelfActivity on top leaves the screen
            // unchanged.
            if (DeviceUtil.isPad(context))
            {
                if (topActivity != null
                        && !(topActivity instanceof WatchDogMySelfActivity))
                {
                    if (topActivity instanceof MainPadActivity)
                    {
                        // The cast relies on MainPadActivity being a BaseFragmentActivity. The
                        // module opens in place without changing the selected menu.
                        DeviceUtil.openPadModule(
                                (BaseFragmentActivity) topActivity,
                                "mobileark_pushlist", null);
                    }
                    else
                    {
                        // Otherwise the activities above MainPadActivity are finished so the
                        // module can open inside it.
                        ActivityStackManager.getInstance().finishUntil(
                                MainPadActivity.class);
                        // The main activity is looked up again after finishing; the instanceof
                        // check also fails on null.
                        Activity mainact = ActivityStackManager
                                .getInstance().findMainActivity();
                        if (mainact instanceof MainPadActivity)
                        {
                            ((MainPadActivity) mainact)
                                    .selectMenu("message");
                            DeviceUtil.openPadModule(
                                    (BaseFragmentActivity) mainact,
                                    "mobileark_pushlist", null);
                        }
                    }
                }
            }
            else
            {
                // On a phone, an open SysMsgActivity is refreshed instead of starting a second
                // one.
                if (topActivity != null
                        && topActivity instanceof SysMsgActivity)
                {
                    ((SysMsgActivity) topActivity).startRefresh();
                }
                else if (topActivity != null
                        && topActivity instanceof WatchDogMySelfActivity)
                {
                    // WatchDogMySelfActivity on top: the screen is left as is.
                    ;
                }
                else
                {
                    // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                    // Activity.
                    Intent activityIntent = new Intent(context, SysMsgActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(activityIntent);
                }
            }
        }

        else if (NOTIFY_NOTICE_ACTION.equals(intent.getAction()))
        {
            // Handles the notice action with the same steps as NOTIFY, using the
            // "mobileark_pushnoticelist" module.
            LogUtil.debug(TAG, "=============notify notify===============");
            if (ExmobiUtil.isInit())
            {
                if (null != ExmobiUtil.getRunningExmobiAppId())
                {
                    ExmobiUtil.exit(context);
                }
            }

            PushNotifier.launchPushActivity(context, null, "mobileark_pushnoticelist");
            if (ActivityStackManager.getInstance().findMainActivity() == null)
                return;
            Activity topActivity = ActivityStackManager.getInstance()
                    .getTopActivity();
            if (DeviceUtil.isPad(context))
            {
                if (topActivity != null
                        && !(topActivity instanceof WatchDogMySelfActivity))
                {
                    // Unlike the NOTIFY branch, the message menu is selected here before the
                    // module opens.
                    if (topActivity instanceof MainPadActivity)
                    {
                        ((MainPadActivity) topActivity)
                                .selectMenu("message");
                        DeviceUtil.openPadModule(
                                (BaseFragmentActivity) topActivity,
                                "mobileark_pushnoticelist", null);
                    }
                    else
                    {
                        ActivityStackManager.getInstance().finishUntil(
                                MainPadActivity.class);
                        Activity mainact = ActivityStackManager
                                .getInstance().findMainActivity();
                        if (mainact instanceof MainPadActivity)
                        {
                            ((MainPadActivity) mainact)
                                    .selectMenu("message");
                            DeviceUtil.openPadModule(
                                    (BaseFragmentActivity) mainact,
                                    "mobileark_pushnoticelist", null);
                        }
                    }
                }
            }
            else
            {
                // An open NoticeActivity is told to reload through the "com.fh.notice.new"
                // broadcast with from=push instead of being started again.
                if (topActivity != null
                        && topActivity instanceof NoticeActivity)
                {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.fh.notice.new");
                    broadcastIntent.putExtra("from", "push");
                    context.sendBroadcast(broadcastIntent);
                }
                else if (topActivity != null
                        && topActivity instanceof WatchDogMySelfActivity)
                {
                }
                else
                {
                    // Any other top activity, including none, starts NoticeActivity with the
                    // "push" source.
                    NoticeActivity.start(context, "push");
                }
            }
        }

        else if (NOTIFY_CHANNEL_ACTION.equals(intent.getAction()))
        {
            // Handles the channel action; it relies on channelCode having been set by an earlier
            // ark_cms push.
            LogUtil.debug(TAG, "=============notify notify===============");
            if (ExmobiUtil.isInit())
            {
                if (null != ExmobiUtil.getRunningExmobiAppId())
                {
                    ExmobiUtil.exit(context);
                }
            }

            Bundle data = new Bundle();
            // channelCode may still be null here if no ark_cms push has been parsed since the
            // process started.
            data.putString("channelcode", channelCode);
            PushNotifier.launchPushActivity(context, data, "mobileark_channelnoticelist");
            if (ActivityStackManager.getInstance().findMainActivity() == null)
                return;
            Activity topActivity = ActivityStackManager.getInstance()
                    .getTopActivity();
            if (DeviceUtil.isPad(context))
            {
                if (topActivity != null
                        && !(topActivity instanceof WatchDogMySelfActivity))
                {
                    if (topActivity instanceof MainPadActivity)
                    {
                        ((MainPadActivity) topActivity)
                                .selectMenu("message");
                        // channelCode is passed as the module argument so the pad opens that
                        // channel's list.
                        DeviceUtil.openPadModule(
                                (BaseFragmentActivity) topActivity,
                                "mobileark_channelnoticelist", channelCode);
                    }
                    else
                    {
                        ActivityStackManager.getInstance().finishUntil(
                                MainPadActivity.class);
                        Activity mainact = ActivityStackManager
                                .getInstance().findMainActivity();
                        if (mainact instanceof MainPadActivity)
                        {
                            ((MainPadActivity) mainact)
                                    .selectMenu("message");
                            DeviceUtil.openPadModule(
                                    (BaseFragmentActivity) mainact,
                                    "mobileark_channelnoticelist", channelCode);
                        }
                    }
                }
            }
            else
            {
                // With no top activity, the channel list is started as a new task, just as in the
                // final else.
                if (topActivity == null)
                {
                    Intent activityIntent = new Intent(context,
                            ContentListActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityIntent.putExtra("channelcode", channelCode);
                    context.startActivity(activityIntent);
                }
                else if (topActivity instanceof WatchDogMySelfActivity)
                {
                    ;
                }
                else if (topActivity instanceof ContentListActivity)
                {
                    ((ContentListActivity) topActivity).requestChannelList();
                }
                else
                {
                    Intent activityIntent = new Intent(context,
                            ContentListActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityIntent.putExtra("channelcode", channelCode);
                    context.startActivity(activityIntent);
                }
            }
        }

        else if (APPINSTALL_ACTION.equals(intent.getAction()))
        {
            // Handles the app-install action. It takes a PushAppInstall from the "data" extra, or
            // from the nested "pushinstall_data" bundle when "data" is absent.
            LogUtil.debug(TAG, "=============notify appinstall===============");
            Serializable push_serializable = intent.getSerializableExtra("data");
            if (null != push_serializable)
            {
                // A "data" extra of any other type is ignored.
                if (push_serializable instanceof PushAppInstall)
                {
                    PushAppInstall pushinstall = (PushAppInstall) push_serializable;
                    PushNotifier.notifyAppInstall(context, pushinstall);
                }
            }
            else
            {
                // Fallback path: the same "data" key is read from inside the nested bundle.
                Bundle appinstall_bundle = intent.getExtras().getBundle(
                        "pushinstall_data");
                push_serializable = appinstall_bundle
                        .getSerializable("data");
                if (null != push_serializable
                        && push_serializable instanceof PushAppInstall)
                {
                    PushAppInstall pushinstall = (PushAppInstall) push_serializable;
                    PushNotifier.notifyAppInstall(context, pushinstall);
                }
            }
        }

        else if (NOTIFY_EVENT_ACTION.equals(intent.getAction()))
        {
            // Handles the event action. ExmobiUtil is initialised first so getRunningExmobiAppId
            // can be queried.
            LogUtil.debug(TAG, "==============notify notify_event==============");
            if (!ExmobiUtil.isInit())
            {
                // Initialisation uses the GlobalSet BCS URLs and the pad flag from DeviceUtil.
                ExmobiUtil.init(context, GlobalSet.BCS_URL,
                        GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
            }
            if (null != ExmobiUtil.getRunningExmobiAppId())
            {
                // While an Exmobi app is running, only a toast is shown in the foreground. In the
                // background, the event list is launched first and the toast follows.
                if (isAppInForeground(context))
                {
                    Toast.makeText(
                            context,
                            AppUtils.getString2(R.string.push_has_new_remind),
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    PushNotifier.launchPushActivity(context, null, "mobileark_pusheventlist");
                    Toast.makeText(
                            context,
                            AppUtils.getString2(R.string.push_has_new_remind),
                            Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                // With no Exmobi app running, the event list is launched and then brought forward
                // as in the other branches.
                PushNotifier.launchPushActivity(context, null, "mobileark_pusheventlist");
                if (ActivityStackManager.getInstance().findMainActivity() == null)
                    return;
                Activity topActivity = ActivityStackManager.getInstance()
                        .getTopActivity();
                if (DeviceUtil.isPad(context))
                {
                    // A null top activity on a pad ends handling here.
                    if (topActivity == null)
                    {
                        return;
                    }

                    else if (topActivity instanceof MainPadActivity)
                    {
                        // The module opens directly in MainPadActivity without selecting the
                        // message menu.
                        DeviceUtil.openPadModule(
                                (BaseFragmentActivity) topActivity,
                                "mobileark_pusheventlist", null);
                    }
                    else if (topActivity instanceof WatchDogMySelfActivity)
                    {
                        ;
                    }
                    else
                    {
                        ActivityStackManager.getInstance().finishUntil(
                                MainPadActivity.class);
                        Activity mainact = ActivityStackManager
                                .getInstance().findMainActivity();
                        if (mainact instanceof MainPadActivity)
                        {
                            ((MainPadActivity) mainact)
                                    .selectMenu("message");
                            DeviceUtil.openPadModule(
                                    (BaseFragmentActivity) mainact,
                                    "mobileark_pusheventlist", null);
                        }
                    }
                }
                else
                {
                    // On a phone, an open RemindUndoActivity is either relaunched or refreshed in
                    // place, depending on DeviceUtil.shouldRelaunch.
                    if (topActivity != null
                            && topActivity instanceof RemindUndoActivity)
                    {
                        if (DeviceUtil.shouldRelaunch(context))
                        {
                            // The new RemindUndoActivity is started before the old one is
                            // finished.
                            Intent activityIntent = new Intent(context,
                                    RemindUndoActivity.class);
                            activityIntent.putExtra("from", "broadcast");
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(activityIntent);
                            topActivity.finish();
                        }
                        else
                        {
                            ((RemindUndoActivity) topActivity).startRefresh();
                        }
                    }
                    else
                    {
                        // Any other top activity, including none, gets a new RemindUndoActivity
                        // marked as coming from the broadcast.
                        Intent activityIntent = new Intent(context,
                                RemindUndoActivity.class);
                        activityIntent.putExtra("from", "broadcast");
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);
                    }
                }
            }
        }

        else if (NOTIFY_ALARM_ACTION.equals(intent.getAction()))
        {
            LogUtil.debug(TAG, "=============notify notify_alarm===============");
            // Handles the alarm action by calling launchPushActivity with no data and no module
            // key.
            PushNotifier.launchPushActivity(context, null, null);
        }
        else if (EXMOBI_ACTION.equals(intent.getAction()))
        {
            // Handles the Exmobi action. ExmobiUtil is initialised first, as in the event branch.
            if (!ExmobiUtil.isInit())
            {
                ExmobiUtil.init(context, GlobalSet.BCS_URL,
                        GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
            }
            if (null != ExmobiUtil.getRunningExmobiAppId())
            {
                // A running Exmobi app is not interrupted; the user only sees a toast, after a
                // launch of the event list when in the background.
                if (isAppInForeground(context))
                {
                    Toast.makeText(
                            context,
                            AppUtils.getString2(R.string.push_has_new_exmobi),
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    PushNotifier.launchPushActivity(context, null, "mobileark_pusheventlist");
                    Toast.makeText(
                            context,
                            AppUtils.getString2(R.string.push_has_new_exmobi),
                            Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                PushNotifier.launchPushActivity(context, null, "mobileark_pusheventlist");
                // The "data" extra is cast to ExmobiPush, and its type, id and content open the
                // matching page.
                ExmobiPush exmobipush = (ExmobiPush) intent
                        .getSerializableExtra("data");
                ExmobiUtil.openPushPage(context,
                        exmobipush.pushmsgtype, exmobipush.pushId,
                        exmobipush.msgcontent);
            }
        }
        else if (IM_ONLINE_PUSH_ACTION.equals(intent.getAction()))
        {
            // Handles the online IM action. It closes a running Exmobi app and launches the chat
            // module.
            if (ExmobiUtil.isInit())
            {
                if (null != ExmobiUtil.getRunningExmobiAppId())
                {
                    ExmobiUtil.exit(context);
                }
            }
            PushNotifier.launchPushActivity(context, null, "mobileark_messagechat");
            Activity mainActivity = ActivityStackManager.getInstance()
                    .findMainActivity();
            // Without a main activity, nothing beyond launchPushActivity is done.
            if (mainActivity == null)
            {
                return;
            }
            else
            {
                Activity topActivity = ActivityStackManager.getInstance()
                        .getTopActivity();
                if (DeviceUtil.isPad(context))
                {
                    if (topActivity != null)
                    {
                        // If another screen is on top, the stack is unwound to MainPadActivity and
                        // the message menu is selected. If MainPadActivity or
                        // WatchDogMySelfActivity is on top, the menu is selected on the main
                        // activity found earlier.
                        if (!(topActivity instanceof MainPadActivity)
                                && !(topActivity instanceof WatchDogMySelfActivity))
                        {
                            ActivityStackManager.getInstance().finishUntil(
                                    MainPadActivity.class);
                            Activity mainact = ActivityStackManager
                                    .getInstance().findMainActivity();
                            if (mainact instanceof MainPadActivity)
                            {
                                ((MainPadActivity) mainact)
                                        .selectMenu("message");
                            }
                        }
                        else if (mainActivity instanceof MainPadActivity)
                        {
                            ((MainPadActivity) mainActivity)
                                    .selectMenu("message");
                        }
                    }
                }
                else
                {
                    if (topActivity != null)
                    {
                        // Phone counterpart: the stack is unwound to MainActivity and its message
                        // tab is selected. A null top activity leaves everything as is.
                        if (!(topActivity instanceof MainActivity)
                                && !(topActivity instanceof WatchDogMySelfActivity))
                        {
                            ActivityStackManager.getInstance().finishUntil(
                                    MainActivity.class);
                            Activity mainact = ActivityStackManager
                                    .getInstance().findMainActivity();
                            if (mainact instanceof MainActivity)
                            {
                                ((MainActivity) mainact)
                                        .selectTab("message");
                            }
                        }
                        else if (mainActivity instanceof MainActivity)
                        {
                            ((MainActivity) mainActivity)
                                    .selectTab("message");
                        }
                    }
                }
            }
        }
    }
}
