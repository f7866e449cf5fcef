/*
 * Turns incoming push payloads into things the user sees: status-bar notifications, IM alerts,
 * app-install dialogs and launches of the app's entry activity. postNotification is where every
 * notification is built. It picks a broadcast action and a notification id from the payload's
 * runtime type (Notify, PushAppInstall, ExmobiPush) and, for Notify, its sub-type. It then fills a
 * custom RemoteViews layout and applies sound, vibration or light defaults from getNotifyDefaults.
 * showPushNotify wraps a plain message in an ALARM Notify before posting it. The launch methods
 * pick their target the same way: the component from DeviceUtil.getMainComponent, or
 * WelcomeActivity when that is null, always started as a new task. All methods are static and the
 * class keeps no state beyond its log tag.
 */
package com.welmerex.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.welmerex.im.notify.ImNotifier;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.setting.PushNotiManner;
import com.welmerex.mobileark.ui.activity.WelcomeActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class PushNotifier {

	private static final String TAG = PushNotifier.class.getSimpleName();

	/**
	 * Maps the user's push manner setting to Notification.defaults flags. Ring gives sound only,
	 * Vibrate gives vibration only, Mute gives lights only, and any other value keeps sound plus
	 * vibration.
	 */
	public static int getNotifyDefaults(Context context) {
		PushNotiManner notify = Global.getInstance().getPushSet(context)
				.getPushManner();
		int deaults = Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND;
		switch (notify) {
		case Ring:
			deaults = Notification.DEFAULT_SOUND;
			break;
		case Vibrate:
			deaults = Notification.DEFAULT_VIBRATE;
			break;
		case Mute:
			deaults = Notification.DEFAULT_LIGHTS;
			break;
		}
		return deaults;
	}

	/**
	 * Asks the MDM agent for pending commands only when the device is managed. Any exception from
	 * the engine is caught and dropped, so callers never see a failure.
	 */
	public static void pollMdmCommand() {
		try {
			if (MAEngineManager.getInstance().getMdmAgent().isDeviceManaged()) {
				LogUtil.info(TAG, "device is managed and do getMdmCommand");
				MAEngineManager.getInstance().getMdmAgent().getMdmCommand();
			} else {
				LogUtil.info(TAG, "device is not managed");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the app's entry activity and tags the intent with a boolean extra that tells it which
	 * push list or screen to open. With extras, the payload's own type field is checked for
	 * docNotify first and pushtype decides the rest. Without extras, only pushtype is checked, and
	 * an empty pushtype adds no flag.
	 */
	public static void launchPushActivity(Context context, Bundle extras,
			String pushtype) {

		LogUtil.info(TAG, "pushtype===" + pushtype);

		ComponentName mainComponent = DeviceUtil.getMainComponent(context);
		Intent intent;
		// NEW_TASK is needed because the context may not be an activity; WelcomeActivity is the
		// fallback when no main component is found.
		if (mainComponent == null) {
			intent = new Intent(context, WelcomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		} else {
			intent = new Intent();
			intent.setComponent(mainComponent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		if (extras != null) {
			intent.putExtras(extras);
			// Example: extras whose type is "DocNotify" match here whatever pushtype is, so the
			// intent gets mobilearkstartDoclist=true plus the fid copied from the extras.
			if ("docNotify".equalsIgnoreCase(extras.getString("type"))) {
				intent.putExtra("mobilearkstartDoclist", true);
				intent.putExtra("fid", extras.getString("fid"));
			} else if ("mobileark_pushlist".equals(pushtype)) {
				intent.putExtra("mobileark_pushlist", true);
			} else if ("mobileark_pusheventlist"
					.equalsIgnoreCase(pushtype)) { // 日程类型
				intent.putExtra("mobileark_pusheventlist", true);
			} else if ("mobileark_pushnoticelist".equalsIgnoreCase(pushtype)) {
				intent.putExtra("mobileark_pushnoticelist", true);
			} else if ("mobileark_channelnoticelist"
					.equalsIgnoreCase(pushtype)) { // 频道通知类型类型
				intent.putExtra("mobileark_channelnoticelist", true);
				// Only the extras branch copies channalcode; the branch below sets the channel
				// flag without it.
				intent.putExtra("channalcode", extras.getString("channalcode"));
			}

		} else {
			if (StringUtils.isNotEmpty(pushtype)) {

				if ("mobileark_pushlist".equals(pushtype)) {
					intent.putExtra("mobileark_pushlist", true);
				} else if ("mobileark_pusheventlist"
						.equalsIgnoreCase(pushtype)) { // 日程类型
					intent.putExtra("mobileark_pusheventlist", true);
				} else if ("docNotify".equalsIgnoreCase(pushtype)) {
					intent.putExtra("mobilearkstartDoclist", true);
				} else if ("mobileark_pushnoticelist"
						.equalsIgnoreCase(pushtype)) { // 通知类型
					intent.putExtra("mobileark_pushnoticelist", true);
				} else if ("mobileark_channelnoticelist"
						.equalsIgnoreCase(pushtype)) { // 频道通知类型类型
					intent.putExtra("mobileark_channelnoticelist", true);
				} else if ("mobileark_messagechat"
						.equalsIgnoreCase(pushtype)) { // 集团im消息推送类型类型
					// The chat flag is set only on this no-extras path; with extras, the same
					// pushtype adds no flag.
					intent.putExtra("mobileark_messagechat", true);
				}
			}
		}
		context.startActivity(intent);
	}

	/**
	 * Shows a centred confirmation dialog whose message is the install title; confirming goes
	 * through InstallConfirmListener's broadcast.
	 */
	public static void showAppInstallDialog(Context context,
			PushAppInstall install) {
		Log.d(TAG, "Title:" + install.getTitle());
		DialogBuilder db = new DialogBuilder(context);
		// The item_ok label sits in the negative slot and carries the install listener, while
		// item_cancel sits in the positive slot and only dismisses.
		db.setShowIcon(false)
				.setTitle(AppUtils.getString(R.string.push_install_confirm))
				.setMessage(install.getTitle())
				.setMessageGravity(Gravity.CENTER_HORIZONTAL)
				.setNegativeButtonText(AppUtils.getString(R.string.item_ok),
						new InstallConfirmListener(context, install))
				.setPositiveButtonText(AppUtils.getString(R.string.item_cancel),
						new DismissClickListener()).build2().show();
	}

	/**
	 * Starts the entry activity the same way launchPushActivity does. Only a PushAppInstall
	 * argument adds the install object and the mobileark_pushinstallapp flag, so null or any other
	 * type just opens the app.
	 */
	public static void launchAppInstallActivity(Context context,
			final Object data) {

		ComponentName mainComponent = DeviceUtil.getMainComponent(context);
		Intent intent;
		if (mainComponent == null) {
			intent = new Intent(context, WelcomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		} else {
			intent = new Intent();
			intent.setComponent(mainComponent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}

		if (data != null && data instanceof PushAppInstall) {
			intent.putExtra("data", (PushAppInstall) data);
			intent.putExtra("mobileark_pushinstallapp", true);
		}
		context.startActivity(intent);
	}

	/**
	 * An empty or null body does nothing. The group name is passed as the second text when
	 * present; otherwise the title is used again.
	 */
	public static void showFhImNotify(Context context, String body) {

		if (StringUtils.isNotEmpty(body)) {
			ImNotify notify = ImNotify.parsefhim(body);

			ImNotifier.notifyOffline(notify.getTitle(),
					StringUtils.isNotEmpty(notify.getGroupname()) ? notify
							.getGroupname() : notify.getTitle(),
					notify.getSendname(), context);
		}
	}

	public static void showPushNotify(Context context, String body,
			String title, String pushid) {
		Activity topactivity = ActivityStackManager.getInstance()
				.findMainActivity();
		// When the main activity exists, the screen is unlocked and no other app is in front,
		// nothing is posted. The body becomes the Notify title and the title its head. ALARM
		// always posts under id 2.
		if (topactivity != null && !DeviceUtil.isScreenLocked(context)
				&& !AppUtils.isOtherAppInForeground(context)) {
			return;
		}
		Notify notify = new Notify();
		notify.setTitle(body);
		notify.setTitleHead(title);
		notify.setPushid(pushid);
		notify.setNotifyType(Notify.NOTIFY_TYPE.ALARM);
		postNotification(notify, context);
	}

	/**
	 * Builds and posts one status-bar notification for a Notify, PushAppInstall or ExmobiPush.
	 * Each payload gets a PendingIntent that broadcasts a package-prefixed action when tapped, and
	 * the text is drawn in the custom mobark_pushnotification layout.
	 */
	public static void postNotification(Object notify, Context context) {
		if (notify != null) {
			LogUtil.info("Mobark notify",
					"--------------mobileArk push notify------------");
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			PendingIntent pendingIntent = null;
			Notification n = null;
			String tcker = AppUtils.getString(R.string.push_has_new_message);
			String contentTitle = context
					.getString(R.string.push_noticification_title);
			long when = System.currentTimeMillis();
			// The default id is the current time cut to int, which keeps the low 32 bits.
			// PushAppInstall and ExmobiPush keep this id, so their notifications and PendingIntent
			// request codes differ from one post to the next; Notify types replace it with a fixed
			// id.
			int id = (int) when;
			if (notify instanceof Notify) {
				Notify not = (Notify) notify;
				if (not.getNotifyType() == Notify.NOTIFY_TYPE.NORMAL) {
					Intent i = new Intent();
					i.setAction(context.getApplicationInfo().packageName
							+ ".com.welmerex.notify.broadcast.flag");
					// All Notify branches use request code 0; their PendingIntents stay distinct
					// because each branch has its own action string. FLAG_IMMUTABLE is set because
					// newer Android releases require a mutability flag.
					pendingIntent = PendingIntent.getBroadcast(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					// Fixed id 0 means a new NORMAL notification replaces the one shown before.
					id = 0;
				} else if (not.getNotifyType() == Notify.NOTIFY_TYPE.ALARM) {
					Intent i = new Intent();
					i.setAction(context.getApplicationInfo().packageName
							+ ".com.welmerex.notify.broadcast.flag.alarm");
					pendingIntent = PendingIntent.getBroadcast(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					id = 2;
				} else if (not.getNotifyType() == Notify.NOTIFY_TYPE.NOTICE) {
					Intent i = new Intent();
					i.setAction(context.getApplicationInfo().packageName
							+ ".com.welmerex.notice.broadcast.flag");
					pendingIntent = PendingIntent.getBroadcast(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					// NOTICE, CHANNEL and every remaining Notify type share id 1, so any of them
					// replaces whichever of them was shown before.
					id = 1;
				} else if (not.getNotifyType() == Notify.NOTIFY_TYPE.CHANNEL) {
					Intent i = new Intent();
					i.setAction(context.getApplicationInfo().packageName
							+ ".com.welmerex.channel.broadcast.flag");
					pendingIntent = PendingIntent.getBroadcast(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					id = 1;
				} else {
					Intent i = new Intent();
					i.setAction(context.getApplicationInfo().packageName
							+ ".com.welmerex.notify.broadcast.flag.event");
					pendingIntent = PendingIntent.getBroadcast(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					id = 1;
				}
				// A non-empty title overrides the default content title and a non-empty titleHead
				// overrides the default ticker; empty values keep the defaults.
				if (StringUtils.isNotEmpty(not.getTitle())) {
					contentTitle = not.getTitle();
				}
				if (StringUtils.isNotEmpty(not.getTitleHead())) {
					tcker = not.getTitleHead();
				}
				n = new Notification(R.drawable.mobark_push_logo, tcker, when);

			} else if (notify instanceof PushAppInstall) {
				PushAppInstall not = ((PushAppInstall) notify);

				Intent i = new Intent();

				i.setAction(context.getApplicationInfo().packageName
						+ ".com.welmerex.appinstall.broadcast.flag");
				i.putExtra("data", not);
				Bundle bundle = new Bundle();
				// The install object is attached twice, directly under "data" and inside a Bundle
				// under "pushinstall_data", so a receiver can read either one.
				bundle.putSerializable("data", not);
				i.putExtra("pushinstall_data", bundle);
				if (StringUtils.isNotEmpty(not.getTitle())) {
					contentTitle = not.getTitle();
				}
				if (StringUtils.isNotEmpty(not.getTitleHead())) {
					tcker = not.getTitleHead();
				}
				n = new Notification(R.drawable.mobark_push_logo, tcker, when);
				// The request code is the time-based id, so a later install notification does not
				// overwrite this one's extras under FLAG_UPDATE_CURRENT.
				pendingIntent = PendingIntent.getBroadcast(context, id, i,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else if (notify instanceof ExmobiPush) {
				ExmobiPush not = (ExmobiPush) notify;
				Intent i = new Intent();
				i.setAction(context.getApplicationInfo().packageName
						+ ".com.welmerex.exmobipush.broadcast.flag");
				i.putExtra("data", not);
				// ExmobiPush always uses a fixed ticker string and keeps the default content
				// title.
				tcker = context.getResources().getString(
						R.string.exmobipush_message_toptitle);
				n = new Notification(R.drawable.mobark_push_logo, tcker, when);
				pendingIntent = PendingIntent.getBroadcast(context, id, i,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}

			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.mobark_pushnotification);
			n.contentView = contentView;
			// Auto-cancel removes the notification once the user taps it.
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.contentIntent = pendingIntent;

			n.ledOnMS = 5000;
			n.ledARGB = 1;
			// Sound, vibration or lights follow the user's push manner setting.
			n.defaults = PushNotifier.getNotifyDefaults(context);
			// Example: showPushNotify with body "Meeting moved" and title "Calendar" puts
			// "Calendar" in the message-title view and "Meeting moved" in the app view.
			contentView.setTextViewText(R.id.notificatinmessagetitle, tcker);
			contentView.setTextViewText(R.id.notificatinmessageapp, contentTitle);

			// Posting with an id that is already on screen replaces that notification.
			notificationManager.notify(id, n);
		}
	}

	/**
	 * An empty or null body does nothing. The display title head is passed as both the first and
	 * third text, with noticeFrom in between.
	 */
	public static void showImNotify(String body, Context context) {
		if (StringUtils.isNotEmpty(body)) {
			ImNotify notify = ImNotify.parse(body);

			ImNotifier.notifyOffline(notify.getDisplayTitleHead(),
					notify.getNoticeFrom(), notify.getDisplayTitleHead(),
					context);
		}
	}

	/**
	 * Always opens the app with the install extras first. The confirm dialog follows only if the
	 * main activity is in the stack, and it is attached to whatever activity is on top at that
	 * moment.
	 */
	public static void notifyAppInstall(Context context, PushAppInstall notify) {

		launchAppInstallActivity(context, notify);
		Activity topactivity = ActivityStackManager.getInstance()
				.findMainActivity();
		if (topactivity != null) {
			showAppInstallDialog(ActivityStackManager.getInstance()
					.getTopActivity(), notify);
		}

	}
}
