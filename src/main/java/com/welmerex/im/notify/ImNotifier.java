/*
 * Builds and posts status-bar notifications for instant messages. notifyOnlineMessage finds the
 * sender's contact details in one of two ways. It reads them from ContactSyncManager's cache, or,
 * when ContactConfig.isDirty is set, runs a contact search whose late results reach a
 * ContactLookupHandler. Either way the details end in showNotification, which derives title and
 * ticker from the message and contact and fills a custom RemoteViews layout behind a broadcast
 * PendingIntent. notifyOffline posts a simpler notification only when the app task is not running.
 */
package com.welmerex.im.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.push.PushNotifier;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ImNotifier {

    private static final String TAG = ImNotifier.class.getSimpleName();
    static NotificationCompat.Builder builder = null;

    /**
     * The latest message seen by either notify method. showNotification reads its tag and defaults
     * from this field, so for a message that is not a YuntxBaseMsg they come from an earlier call.
     */
    static YuntxBaseMsg lastMessage;

    private static DisplayImageOptions imageOptions;
    /**
     * Time of the last notifyOffline post, used only for its five-second rule; zero means nothing
     * has been posted yet.
     */
    private static long lastNotifyTime = 0;

    /**
     * The message must be a YuntxBaseMsg, since it is cast without a check.
     */
    public static void notifyOnlineMessage(Object message, Context context) {

        if (message != null) {
            lastMessage = (YuntxBaseMsg) message;
            EnterDetailInfo detailInfo = null;
            String account = "";

            // The sender becomes the lookup key only when the message has a session id; otherwise
            // account stays empty.
            if (StringUtils.isNotEmpty(lastMessage.getSessionid())) {
                account = lastMessage.getFrom();
            }

            // With a clean contact config, the cached details are used and the notification is
            // shown at once.
            if (!ContactConfig.isDirty) {

                detailInfo = ContactSyncManager.getInstance()
                        .getContactDetail(account);

                showNotification(message, context, detailInfo);
            } else {

                final HashMap detailMap = new HashMap<String, EnterDetailInfo>();

                // With a dirty config, an empty sender ends here without any notification.
                if (!StringUtils.isNotEmpty(account) || !(account.length() > 0)) {
                    return;
                }

                EnterDetailInfo info = new EnterDetailInfo();

                // The search scope is the user's account joined to the ecid, e.g. account 1001 and
                // ecid 88 give "1001@88".
                String ecid = Global.getInstance().getPersonInfo().getAccount()
                        + "@" + Global.getInstance().getSettinfo().getEcid();
                // contacts not cached yet are delivered to the handler later
                ArrayList<EnterDetailInfo> list = ContactSyncManager.getInstance()
                        .searchContacts(account, ecid,
                                new ContactLookupHandler(detailMap, message,
                                        context, account));
                // Immediate results go into the same map the handler reads. This branch never
                // shows a notification itself; that happens only when the handler gets 1111 or
                // 1112.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        info = list.get(i);
                        detailMap.put(info.im_account, info);
                    }
                }

            }
        }
    }

    public static void showNotification(Object message, Context context,
            EnterDetailInfo detailInfo) {
        if (message != null) {
            LogUtil.debug("im notify",
                    "--------------notify_imNotice_online------------");
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            String tickerText = context
                    .getString(R.string.push_noticification_title); // 状态栏显示的文字提示
            long when = System.currentTimeMillis();
            String title = "";
            PendingIntent contentIntent = null;
            // 状态栏显示的文字
            if (message instanceof YuntxBaseMsg) {
                lastMessage = (YuntxBaseMsg) message;
                // A message without a session id is dropped before anything is posted.
                if (!StringUtils.isNotEmpty(lastMessage.getSessionid())) {
                    return;
                }
                // Only the part before the first "@" is used as the sender id, e.g. "1001@88"
                // gives "1001".
                String account[] = lastMessage.getFrom().split("@");
                Intent intent = new Intent(context.getApplicationInfo().packageName + ".im.online.notifybrocast");

                // Title and ticker change only for a message with text; otherwise the title stays
                // empty and the ticker keeps the resource string.
                if (StringUtils.isNotEmpty(lastMessage.getText())) {
                    tickerText = lastMessage.getText();

                    // Details are chosen in this order: the passed info, then the contact cache,
                    // then a new info named after the sender name or the bare sender id. So
                    // detailInfo is never null below.
                    if (detailInfo == null) {

                        detailInfo = ContactSyncManager.getInstance()
                                .getContactDetail(account[0]);

                        if (detailInfo == null) {
                            detailInfo = new EnterDetailInfo();
                            if (StringUtils.isNotEmpty(lastMessage
                                    .getSendername())) {
                                detailInfo.mName = lastMessage.getSendername();
                            } else {
                                detailInfo.mName = account[0];
                            }
                        }
                    }

                    if (ImMessageUtils.isGroupId(lastMessage.getSessionid())) {

                        // A group's title comes from the group name in the user data JSON, falling
                        // back to the session's name. The ticker gets the sender prefix, e.g.
                        // "name:hello".
                        String sessionName = ImMessageUtils
                                .getGroupNameFromJson(lastMessage.getUserdata());

                        if (StringUtils.isEmpty(sessionName)) {
                            sessionName = ImMessageUtils
                                    .getSessionName(lastMessage.getSessionid());
                        }

                        title = sessionName;
                        tickerText = detailInfo.mName + ":" + tickerText;
                    } else {

                        // In a one-to-one chat, an empty name leaves the title blank and the
                        // ticker without a prefix.
                        if (StringUtils.isNotEmpty(detailInfo.mName)) {
                            title = detailInfo.mName;
                            tickerText = detailInfo.mName + ":" + tickerText;
                        }
                    }

                }
                // The click intent exists only for YuntxBaseMsg input; any other message gets a
                // null content intent.
                contentIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            RemoteViews contentView = null;

            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.mobark_pushnotification);

            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.icon)
                    .showImageOnLoading(R.drawable.icon)
                    .showImageOnFail(R.drawable.icon).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
                    .build();

            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.mobark_pushnotification);

            contentView.setTextViewText(R.id.notificatinmessagetitle, title);
            contentView.setTextViewText(R.id.notificatinmessageapp, tickerText);

            // 点击状态栏的通知时调用的BroadcastReceiver
            Intent intent = new Intent(context.getApplicationInfo().packageName + ".im.online.notifybrocast");
            int defaultNotify = 0;

            builder = new NotificationCompat.Builder(context);

            builder.setContent(contentView).setContentIntent(contentIntent)
                    .setTicker(tickerText).setWhen(System.currentTimeMillis())
                    .setOngoing(false).setSmallIcon(R.drawable.mobark_push_logo);

            NotificationManager mNotifyMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Fields set on the built notification below override what the builder set, including
            // flags, which become auto-cancel alone.
            Notification n = builder.getNotification();
            n.contentView = contentView;

            n.flags = Notification.FLAG_AUTO_CANCEL;
            n.ledOnMS = 5000;
            n.ledARGB = 1;

            defaultNotify = PushNotifier.getNotifyDefaults(context);

            n.defaults = defaultNotify;

            n.contentIntent = contentIntent;

            // When isSessionVisible or updatePushEnabled returns true, the alert is limited to
            // lights; otherwise the defaults from PushNotifier apply.
            if (ImMessageUtils.isSessionVisible(lastMessage.getSessionid())
                    || ImUtils.updatePushEnabled()) {
                n.defaults = Notification.DEFAULT_LIGHTS;
            } else {
                defaultNotify = PushNotifier.getNotifyDefaults(context);
                n.defaults = defaultNotify;
            }

            // Posting with the same tag and id 1001 replaces the earlier notification. So each
            // group shows one entry keyed by session id, and each one-to-one chat shows one entry
            // keyed by sender.
            if (ImMessageUtils.isGroupId(lastMessage.getSessionid())) {
                mNotifyMgr.notify(lastMessage.getSessionid(), 1001, n);
            } else {
                if (detailInfo == null) {
                    mNotifyMgr.notify(lastMessage.getFrom(), 1001, n);
                } else {
                    mNotifyMgr.notify(lastMessage.getFrom(), 1001, n);
                }

            }
        }
    }

    public static void notifyOffline(String ticker, String groupid,
            String content, Context appContext) {
        LogUtil.debug("init",
                "--------------notify_im_notice_offline------------" + ticker);

        // Nothing is posted while the app task is running.
        if (ImUtils.isAppTaskRunning(appContext)) {
            return;
        }
        NotificationManager nm = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();

        PendingIntent contentIntent = null;
        Intent intent = new Intent(appContext.getApplicationInfo().packageName + ".im.online.notifybrocast");
        contentIntent = PendingIntent.getBroadcast(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        RemoteViews contentView = null;
        contentView = new RemoteViews(appContext.getPackageName(),
                R.layout.mobark_pushnotification);
        // 设置通知显示样式、提示信息、时间等
        Notification n = new Notification(R.drawable.mobark_push_logo, ticker,
                when);
        n.icon = R.drawable.mobark_push_logo;
        n.contentView = contentView;
        n.flags = Notification.FLAG_AUTO_CANCEL;

        n.contentIntent = contentIntent;
        n.ledOnMS = 5000;
        n.ledARGB = 1;
        // only lights when notifications follow each other within 5 seconds
        int defaultNotify = Notification.DEFAULT_LIGHTS;
        // lastNotifyTime starts at zero, so the first call always gets the PushNotifier defaults.
        // Posts at 0 and 3000 ms give full defaults and then lights only, and a third post at 9000
        // ms gets full defaults again.
        if (System.currentTimeMillis() - lastNotifyTime > 5000) {
            defaultNotify = PushNotifier.getNotifyDefaults(appContext);
        }

        // Updated on every call, so the window runs from the latest post, not from the last one
        // that got full defaults.
        lastNotifyTime = System.currentTimeMillis();

        n.defaults = defaultNotify;
        contentView.setTextViewText(R.id.notificatinmessagetitle, groupid);
        contentView.setTextViewText(R.id.notificatinmessageapp, content);
        // Tagged by group id, so a later offline notice for the same group replaces the earlier
        // one.
        nm.notify(groupid, 39321, n);
    }
}
