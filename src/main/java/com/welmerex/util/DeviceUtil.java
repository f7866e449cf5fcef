package com.welmerex.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.fragment.MessageIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.message.MessagePadFragment;
import com.welmerex.mobileark.pad.fragment.message.SysMsgPadFragment;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Device helpers: the one phone/pad rule (a screen of at least the LARGE size class is a pad),
 * dp conversion, the app's preference store (the preferences file named after the package), text
 * avatars, and the pages that a pad opens inside its main screen.
 */
public class DeviceUtil {
	private static final String KEY_APK_DOWNLOADING = "apk_downloading";
	private static final int[] AVATAR_COLORS = { Color.parseColor("#53c6fc"),
			Color.parseColor("#ffae00"), Color.parseColor("#3ae3e9"), Color.parseColor("#ff6f36"),
			Color.parseColor("#cf70f2"), Color.parseColor("#4cd32d") };

	// ---- phone or pad: one rule for every name the code uses ----

	public static boolean isPad(Context context) {
		if (context == null) {
			return false;
		}
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isPad() {
		return isPad(Global.getInstance().getContext());
	}

	public static boolean isTablet(Context context) {
		return isPad(context);
	}

	public static boolean isPadDevice(Context context) {
		return isPad(context);
	}

	public static boolean isHdDevice(Context context) {
		return isPad(context);
	}

	public static boolean isContentDisabled(Context context) {
		// On a pad the documents open from the side menu, not from the app grid.
		return isPad(context);
	}

	public static boolean getExmobiInitParam(Context context) {
		return isPad(context);
	}

	/** Pads run the lock screen in landscape. */
	public static boolean clearHandLock(Activity activity) {
		return isPad(activity);
	}

	public static void initDeviceMode(Activity activity, boolean force) {
		activity.setRequestedOrientation(isPad(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// ---- window set-up before setContentView ----

	public static void init(Activity activity) {
		try {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (RuntimeException e) {
			LogUtil.warn("DeviceUtil", "window already set up: " + e.getMessage());
		}
	}

	public static void initActivity(Activity activity) {
		init(activity);
	}

	public static void initDevice(Activity activity) {
		init(activity);
	}

	public static void setupWindow(Activity activity) {
		init(activity);
	}

	public static void setBackgroundAlpha(float alpha, Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	// ---- sizes ----

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	// ---- locale, screen, clipboard, thumbnails ----

	public static boolean isChineseLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && "zh".equals(locale.getLanguage());
	}

	public static boolean isLabelShown(Context context) {
		return isChineseLocale(context);
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.isKeyguardLocked();
	}

	/** A new screen is started when the app is not the one in front; else the open one reloads. */
	public static boolean shouldRelaunch(Context context) {
		return AppUtils.isOtherAppInForeground(context);
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}

	public static Bitmap createThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	public static String join(List items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(item instanceof FolderList ? ((FolderList) item).getFoldername()
					: String.valueOf(item));
		}
		return sb.toString();
	}

	public static String joinList(List items, String separator) {
		return join(items, separator);
	}

	public static String joinWithSeparator(List items, String separator) {
		return join(items, separator);
	}

	public static void putSchemeExtra(Intent intent, String scheme, boolean encode) {
		intent.putExtra("scheme", encode ? AppUtils.base64Encode(scheme) : scheme);
	}

	// ---- the preference store ----

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Stores by the value's type: Boolean, Integer, Long and Float natively, anything else as text. */
	public static void setPreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/** The stored value, or def when none is stored or it can't be given as def's type. */
	public static Object getPreference(Context context, String key, Object def) {
		Map all = prefs(context).getAll();
		Object value = all.get(key);
		if (value == null || def == null || def.getClass().isInstance(value)) {
			return value == null ? def : value;
		}
		if (def instanceof String) {
			return String.valueOf(value);
		}
		return def;
	}

	public static String getPreference(Context context, String key, String def) {
		return (String) getPreference(context, key, (Object) def);
	}

	public static Boolean getPreference(Context context, String key, Boolean def) {
		return (Boolean) getPreference(context, key, (Object) def);
	}

	public static Integer getPreference(Context context, String key, Integer def) {
		return (Integer) getPreference(context, key, (Object) def);
	}

	public static String getStringPreference(Context context, String key, String def) {
		return getPreference(context, key, def);
	}

	public static String getConfigValue(Context context, String key, String def) {
		return getPreference(context, key, def);
	}

	public static String getSetting(Context context, String key, String def) {
		return getPreference(context, key, def);
	}

	public static String getStoredValue(Context context, String key, String def) {
		return getPreference(context, key, def);
	}

	public static void putPreference(Context context, String key, Object value) {
		setPreference(context, key, value);
	}

	public static void saveValue(Context context, String key, Object value) {
		setPreference(context, key, value);
	}

	public static void putSetting(Context context, String key, String value) {
		setPreference(context, key, value);
	}

	public static void setStoredValue(Context context, String key, String value) {
		setPreference(context, key, value);
	}

	public static boolean isApkDownloading(Context context) {
		return getPreference(context, KEY_APK_DOWNLOADING, Boolean.FALSE);
	}

	public static void setApkDownloading(Context context, boolean downloading) {
		setPreference(context, KEY_APK_DOWNLOADING, Boolean.valueOf(downloading));
	}

	public static void setDownloading(Context context, boolean downloading) {
		setApkDownloading(context, downloading);
	}

	/** Drops the server session of the signed-in user. */
	public static void clearSession(Context context) {
		GlobalSet.setSESSIONID("");
	}

	// ---- text avatars: initials on a coloured circle, for a tree node or a list entry ----

	public static void setTextAvatar(String type, TreeNode node, List list, int position, TextView view) {
		Object item = ("node".equals(type) || list == null) ? node : list.get(position);
		String name = item instanceof EnterDetailInfo ? ((EnterDetailInfo) item).mName
				: item instanceof TreeNode ? ((TreeNode) item).getName() : null;
		String label = avatarLabel(name);
		view.setText(label);
		int band = label.length() == 0 ? 0 : Character.toLowerCase(label.charAt(0));
		view.setBackgroundColor(band >= 'a' && band <= 'z' ? AVATAR_COLORS[(band - 'a') / 5]
				: Color.parseColor("#4587F7"));
	}

	static String avatarLabel(String name) {
		if (name == null) {
			return "";
		}
		String n = name.trim();
		if (n.length() <= 2) {
			return n;
		}
		if (n.matches("[A-Za-z ]+")) {
			int space = n.indexOf(' ');
			return space > 0 ? n.substring(0, 1) + n.substring(space).trim().substring(0, 1)
					: n.substring(0, 2);
		}
		return n.substring(n.length() - 2);
	}

	public static void setHeadText(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void setHeaderText(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void setHeaderAvatar(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void setHeaderImage(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void showNameAvatar(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void loadAvatar(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void loadAvatars(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void loadHeadImage(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void bindAvatar(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void bindCircleView(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void bindNodeView(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void setNodeAvatar(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void setupView(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void showHeader(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void startSearch(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	public static void addSearchItem(String type, TreeNode node, List list, int position, TextView view) {
		setTextAvatar(type, node, list, position, view);
	}

	// ---- opening pages ----

	/** The running main screen, for a notification to bring back to front; null when none runs. */
	public static ComponentName getMainComponent(Context context) {
		Activity main = ActivityStackManager.getInstance().findMainActivity();
		return main == null ? null : main.getComponentName();
	}

	/** Phone tab that names an activity class. */
	public static void openPage(Activity activity, String className) {
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		activity.startActivity(intent);
	}

	/**
	 * Opens a push or chat page inside the pad's message screen: the system messages, reminders,
	 * notices, a channel (param: its code) or a chat (param: GoMessageChatActivityInfo).
	 */
	public static void openPadModule(Activity activity, String page, Object param) {
		if (!(activity instanceof MainPadActivity)) {
			return;
		}
		MainPadActivity main = (MainPadActivity) activity;
		main.selectMenu("message");
		// a tab first shown here is added by a queued transaction: run it, so the list exists
		main.getSupportFragmentManager().executePendingTransactions();
		Object fragment = main.postDelayedInit();
		// the message tab's fragment is the index that holds the message list
		if (fragment instanceof MessageIndexPadFragment) {
			fragment = ((MessageIndexPadFragment) fragment).getMessageFragment();
		}
		if (!(fragment instanceof MessagePadFragment)) {
			return;
		}
		MessagePadFragment messages = (MessagePadFragment) fragment;
		if ("mobileark_pushlist".equals(page)) {
			messages.replaceDetailFragment(new SysMsgPadFragment());
		} else if ("mobileark_pusheventlist".equals(page)) {
			messages.clickNoteButton();
		} else if ("mobileark_pushnoticelist".equals(page)) {
			messages.openNoticeFragment();
		} else if ("mobileark_channelnoticelist".equals(page)) {
			messages.openChannelFragment((String) param);
		} else if ("mobileark_messagechat".equals(page)) {
			messages.openChatFragment((GoMessageChatActivityInfo) param);
		}
	}

	public static void showPadPage(Activity activity, String page, Object param) {
		openPadModule(activity, page, param);
	}

	public static void openPadChat(Activity activity, String page, GoMessageChatActivityInfo info) {
		openPadModule(activity, page, info);
	}
}
