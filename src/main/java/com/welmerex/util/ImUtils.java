/*
 * Static helpers for the instant-messaging screens: bitmap decoding, rotating and saving;
 * per-account directories for a session's audio, image and file attachments; group and session
 * lookups and edits passed on to ImDataManager and GroupManager2; draft saving; avatar initials
 * and tints; and parsing of file-share message text. The path helpers read the logged-in account
 * from Global, so its person info must be set before they are called. The static flags
 * isContactOnline and pushOn are shared state, kept in step with preferences by syncContactOnline,
 * loadContactOnlineFlag and updatePushEnabled. Several methods hand msgHandler or a caller's
 * Handler to asynchronous work, so their results arrive as Handler messages rather than return
 * values.
 */
package com.welmerex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.group2.GroupManager2;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.model.setting.PushNotiManner;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.mobileark.ui.widget.WidthLimitDialog;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImUtils {

	static final String TAG = ImUtils.class.getSimpleName();

	public static String defaultText = "";

	/**
	 * Last online value seen; syncContactOnline compares against it so that the broadcast goes out
	 * only on a change, and loadContactOnlineFlag restores it from preferences at start.
	 */
	public static boolean isContactOnline = false;

	/**
	 * Preference key read by updatePushEnabled; refreshPushSwitch writes false under it.
	 */
	public static String ecOnlineKey = "pconline_ecisonline";

	/**
	 * Preference key read by updatePushEnabled, where a missing value counts as true.
	 */
	public static String notDisturbKey = "pconline_ecisnotdisturb";

	/**
	 * Result of the last updatePushEnabled run that had a context: true only when both preference
	 * flags are true.
	 */
	public static boolean pushOn = false;

	protected static ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();

	public static DisplayImageOptions circleDisplayOptions;

	static HashMap idCache = new HashMap();

	static ArrayList tempList = new ArrayList();

	static HashMap tempMap = new HashMap();

	static String pendingText = "";
	static String lastKey = "";

	static {

		// Built once for displayImage: an empty URI shows the default icon, images are cached in
		// memory and on disk, and each one is drawn cropped to a circle.
		circleDisplayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

	}

	/**
	 * A no-argument Handler binds to the looper of the thread that loads this class;
	 * setHandlerAndSync replaces it.
	 */
	static Handler mainHandler = new Handler();

	/**
	 * Every saveOrUpdateNotice call in this class passes this handler, so notice saves report back
	 * to it.
	 */
	static Handler msgHandler = new RefreshHandler();

	static Handler notifyHandler = new ContactHandler();

	/**
	 * Kept so that showNotMemberDialog does not open a second dialog while this one is still
	 * showing.
	 */
	private static WidthLimitDialog notMemberDialog = null;

	/**
	 * Rotates the whole bitmap by rotateDegree through a matrix, with filtering on; the source
	 * bitmap is left untouched and the caller holds both.
	 */
	public static Bitmap rotateBitmap(final int rotateDegree, final Bitmap b) {
		Matrix m = new Matrix();
		m.postRotate(rotateDegree);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
				true);
	}

	/**
	 * Reads only the image bounds on the first decode, picks a sample size from the longer side,
	 * then decodes for real. Example: 4000x3000 with target 1000 gives scale 4 and about 1000x750;
	 * 3000x2000 gives 3, which BitmapFactory rounds down to the power of two 2. A square image
	 * matches neither branch and keeps scale 1.
	 */
	public static Bitmap decodeScaledBitmap(String pathName,
			float targetResolution) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inJustDecodeBounds = false;
		int scale = 1;
		if (options.outWidth > options.outHeight
				&& options.outWidth > targetResolution) {
			scale = (int) (options.outWidth / targetResolution);
		} else if (options.outWidth < options.outHeight
				&& options.outHeight > targetResolution) {
			scale = (int) (options.outHeight / targetResolution);
		}

		options.inSampleSize = (scale > 0) ? scale : 1;

		Bitmap originalBm = BitmapFactory.decodeFile(pathName, options);
		// The decoded bitmap is passed through ImMessageUtils.compressBitmap, and that result is
		// what the caller gets.
		originalBm = ImMessageUtils.compressBitmap(originalBm);
		return originalBm;
	}

	/**
	 * A null message yields a fixed fallback string instead of null, so callers can key on the
	 * result without a null check.
	 */
	public static String sessionIdOf(YuntxBaseMsg msg) {
		if (msg != null) {
			return msg.getSessionid();
		}
		return "zzzz";
	}

	/**
	 * Writes ContactConfig.isDirty under contact_isContactOnline on every call, but sends the
	 * com.fh.im.notice broadcast only when the value differs from isContactOnline, which is then
	 * updated to match.
	 */
	public static void syncContactOnline() {
		DeviceUtil.putPreference(Global.getInstance().getContext(), "contact_isContactOnline",
				Boolean.valueOf(ContactConfig.isDirty));

		if (isContactOnline != ContactConfig.isDirty) {
			isContactOnline = ContactConfig.isDirty;
			Intent intent = new Intent();
			intent.setAction("com.fh.im.notice");
			Global.getInstance().getContext().sendBroadcast(intent);
		}
	}

	/**
	 * Ring and vibrate, ring only, or vibrate only, according to the stored push manner; any other
	 * manner gives no feedback.
	 */
	public static void notifyByPushManner(Context context) {

		PushNotiManner pushManner = Global.getInstance().getPushSet(context)
				.getPushManner();

		switch (pushManner) {
		case RingAndVibrate:
			ImUtils.playRingtone(context);
			ImUtils.vibrate(context);
			break;
		case Ring:
			ImUtils.playRingtone(context);
			break;
		case Vibrate:
			ImUtils.vibrate(context);
			break;
		default:
			break;
		}
	}

	public static void showDownloadConfirm(Context context,
			final YuntxBaseMsg msg) {
		// A message already in downloadStatusMap gets no dialog, so a download in progress is not
		// offered a second time.
		if (ImMessageUtils.downloadStatusMap.containsKey(msg.getMessageid())) {
			return;
		}

		DialogBuilder dialogBuilder = new DialogBuilder(context);
		dialogBuilder.setTitle(AppUtils.getString2(R.string.imutils_dialog_hint));
		dialogBuilder.setCancelable(false);
		// Cancel is turned off on the builder; the positive button hands msg to
		// ResendMsgClickListener and the negative one only dismisses.
		dialogBuilder
				.setMessage("                     "
						+ AppUtils
								.getString2(R.string.imutils_dialog_yesornodownload)
						+ "               ")
				.setPositiveButtonText(AppUtils.getString2(R.string.imutils_dialog_yes),
						new ResendMsgClickListener(msg))
				.setNegativeButtonText(AppUtils.getString2(R.string.imutils_dialog_no),
						new DismissClickListener()).build2().show();

	}

	public static void showNotMemberDialog(Context context,
			final MessageChatPadFragment chatPadFragment) {

		// A new dialog is built only when none exists or the last one has been closed.
		if (notMemberDialog == null || !notMemberDialog.isShowing()) {

			DialogBuilder dialogBuilder = new DialogBuilder(context);
			dialogBuilder.setTitle(AppUtils.getString2(R.string.imutils_dialog_hint));
			dialogBuilder.setCancelable(false);
			// Only one button is set, wired to BackClickListener with the context and fragment.
			notMemberDialog = dialogBuilder.setMessage(
					"  "
							+ AppUtils
									.getString2(R.string.imutils_dialog_youarenotmember)
							+ "    ")
					.setNegativeButtonText(context.getResources().getString(R.string.item_ok),
							new BackClickListener(context, chatPadFragment)).build2();
			notMemberDialog.show();
		}
	}

	/**
	 * Joins the IM accounts of the locally stored members into a comma list and sends it to
	 * ContactSyncManager.requestNamed, keyed by the lower-cased account plus "@" plus the ecid,
	 * with OnlineMemberHandler taking the reply. On each failure path, handler instead gets what=2
	 * with the error text: no local members or group, no usable account, or a list that begins
	 * with a comma.
	 */
	public static void fetchGroupMembers(Context context, String groupId,
			Handler handler) {
		ArrayList groupMembers = new ArrayList();
		List members = ImDataManager.getInstance(context).getGroupMembers(
				groupId);
		GroupInfo groupInfo = ImDataManager.getInstance(context).getGroupById(
				groupId);

		if (members == null || groupInfo == null) {
			Message msg2 = new Message();
			msg2.what = 2;
			msg2.obj = AppUtils
					.getString2(R.string.toast_im_group_getallgrouperror);
			handler.sendMessage(msg2);
			return;
		}

		String imAccounts = "";
		Iterator iterator = members.iterator();
		while (true) {
			if (!iterator.hasNext())
				break;
			GroupMemberInfo info = (GroupMemberInfo) iterator.next();
			// An account is appended, untrimmed and followed by a comma, only if it passes
			// allNotBlank both as given and trimmed; accounts a and b give "a,b," before the
			// trailing comma is cut below.
			if (StringValidator
					.allNotBlank(new String[] { info.getImAccount() })
					&& StringValidator
							.allNotBlank(new String[] { info.getImAccount()
									.trim() })) {
				imAccounts = imAccounts + info.getImAccount() + ",";
			}
		}

		if (imAccounts.endsWith(",")) {
			imAccounts = imAccounts.substring(0, imAccounts.length() - 1);
		}

		OnlineMemberHandler ih = new OnlineMemberHandler(members, groupInfo,
				groupMembers, handler);

		PersonInfo pinfo = Global.getInstance().getPersonInfo();
		OaSetInfo oaset = Global.getInstance().getSettinfo();

		if (StringValidator.allNotBlank(new String[] { imAccounts })
				&& imAccounts.trim().length() > 0) {
			// A list that begins with a comma is treated like an empty one and reported as an
			// error.
			if (!imAccounts.trim().startsWith(",")) {
				ContactSyncManager.getInstance().requestNamed(
						ih,
						pinfo.getAccount().toLowerCase() + "@"
								+ oaset.getEcid(), imAccounts);
			} else {
				Message msg2 = new Message();
				msg2.what = 2;
				msg2.obj = AppUtils
						.getString2(R.string.toast_im_group_getallgrouperror);
				handler.sendMessage(msg2);
			}
		} else {
			Message msg2 = new Message();
			msg2.what = 2;
			msg2.obj = AppUtils
					.getString2(R.string.toast_im_group_getallgrouperror);
			handler.sendMessage(msg2);
		}
	}

	public static void clearGroupMessages(Context context,
			String currentAccount, String from) {
		// Messages, then the notice entry, then the attachment directory are removed, each keyed
		// by from.
		ImDataManager.getInstance(context).deleteGroupMsgs(from, 0, null);
		ImDataManager.getInstance(context).deleteNotice(from, true, 0, null);
		deleteGroupDir(from);
	}

	public static void updateGroupName(Context context, String groupId,
			String name, Handler handler) {

		// groupId must name a group in the local store, because the lookup result is used without
		// a null check.
		GroupInfo groupinfo = ImDataManager.getInstance(context).getGroupById(
				groupId);
		groupinfo.setName(name);
		// The renamed group goes to GroupManager2.modifyGroup, which reports to handler.
		GroupManager2.modifyGroup(GroupInfo.toECGroup(groupinfo), "群名修改",
				handler);
	}

	/**
	 * The Intent's extras must hold a Bitmap under "data"; it is written as JPEG to
	 * temfaceimage.jpg under the app file root, replacing any earlier file.
	 */
	public static void saveAvatarFromIntent(Intent data, Context context) {
		Bundle bundle = data.getExtras();

		Bitmap apicture = (Bitmap) bundle.getParcelable("data");
		String path = AppConstant.getFileRootPath(context);
		saveBitmapAsJpeg(apicture, path + "/temfaceimage.jpg");
	}

	/**
	 * The bitmap is compressed into memory first, at quality 100; an existing file is deleted and
	 * re-created before writing. IO errors are printed and not rethrown, so the caller cannot tell
	 * whether the write happened.
	 */
	private static void saveBitmapAsJpeg(Bitmap bitmap, String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		File file = new File(path);
		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baos.toByteArray());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * mainHandler is replaced first, then a GroupMemberLoader for the ContactSyncManager singleton
	 * is started.
	 */
	public static void setHandlerAndSync(Handler handler) {
		mainHandler = handler;
		ContactSyncManager cm = ContactSyncManager.getInstance();
		new GroupMemberLoader(cm).start();
	}

	/**
	 * Picks up to two characters of the name as the avatar text and tints the background by one
	 * letter of the short pinyin field. A blank short name becomes "z" and a blank name "?", and
	 * both are written back into con. A name containing Chinese uses its last two characters (张小明
	 * gives 小明); a name with a space uses the first letter of the name and of the part after the
	 * first space ("Ann Lee" gives "AL"); any other name uses its first two characters with spaces
	 * removed.
	 */
	public static void setAvatarInitials(TextView tv, EnterDetailInfo con) {

		if (StringValidator.isBlank(con.mShortNamePY)
				|| con.mShortNamePY.length() < 1) {
			con.mShortNamePY = "z";
		}

		if (StringValidator.isBlank(con.mName) || con.mName.length() < 1) {
			con.mName = "?";
		}

		char[] c = con.mShortNamePY.toLowerCase().toCharArray();
		if (con.mName == null || tv == null) {
			return;
		}
		String basic = null;
		int len = con.mName.length();
		if (ContactUtil.isChinese(con.mName.trim())
				|| ContactUtil.containsChinese(con.mName.trim())
				|| ContactUtil.startsWithChinese(con.mName.trim())) {
			if (len > 1) {
				basic = con.mName.substring(len - 2);
			} else {
				basic = con.mName;
			}
		} else {
			if (con.mName.trim().contains(" ")) {
				String s = con.mName.trim();
				int index = s.indexOf(" ");
				basic = s.substring(0, 1) + s.substring(index).trim().substring(0, 1);
			} else {
				if (len > 1) {
					basic = con.mName.replaceAll(" ", "").substring(0, 2);
				} else {
					basic = con.mName;
				}
			}
		}

		// ContactUtil.joinWithCount is given the last index of the short name; when its result
		// holds at least two comma-separated fields, the first field becomes the index of the
		// letter that decides the tint, so it must be a valid index into c.
		String conStr = ContactUtil.joinWithCount(c.length - 1, con.mName,
				basic, len);
		String[] conparse = conStr.split(",");
		int conresult = c.length - 1;
		if (conparse != null && conparse.length >= 2) {
			conresult = Integer.parseInt(conparse[0]);
		}

		char first = ' ';
		if (c != null) {
			first = c[conresult];
		}

		Drawable back = tv.getBackground();
		// Lower-case letters fall in groups of five onto five tints, "z" has its own, and any
		// other character takes the default. MULTIPLY keeps the background's own shading under the
		// tint, and every branch sets the same text.
		switch (first) {
		case 'a':
		case 'b':
		case 'c':
		case 'd':
		case 'e':
			back.setColorFilter(Color.parseColor("#FF53c6fc"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		case 'f':
		case 'g':
		case 'h':
		case 'i':
		case 'j':
			back.setColorFilter(Color.parseColor("#ffffae00"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		case 'k':
		case 'l':
		case 'm':
		case 'n':
		case 'o':
			back.setColorFilter(Color.parseColor("#ff3ae3e9"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		case 'p':
		case 'q':
		case 'r':
		case 's':
		case 't':
			back.setColorFilter(Color.parseColor("#ffff6f36"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		case 'u':
		case 'v':
		case 'w':
		case 'x':
		case 'y':
			back.setColorFilter(Color.parseColor("#ffCF70F2"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		case 'z':
			back.setColorFilter(Color.parseColor("#ff4CD32D"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		default:
			back.setColorFilter(Color.parseColor("#ff4587F7"),
					PorterDuff.Mode.MULTIPLY);
			tv.setText(basic);
			break;
		}
	}

	public static boolean isCurrentAccount(String from) {
		// True only when from equals ContactConfig.lastModified, the value getCurrentAccount
		// returns; false while that field is null.
		return ContactConfig.lastModified != null ? ContactConfig.lastModified
				.equals(from) : false;
	}

	public static void setMsgReadAndAck(MessageExtras extras, String GroupId,
			Context context) {
		// A non-blank remark means a group message: the group named by the remark has its messages
		// marked read, its unread count cleared and its first-unread id reset to empty. A null
		// GroupId only logs a warning, though GroupId is not otherwise read.
		if (!StringValidator.isBlank(extras.getRemark())) {
			if (GroupId == null) {
				LogUtil.warn(TAG, "the setMsgReadandAck groupid is null");
			} else {
				ImDataManager.getInstance(context).markGroupMsgsRead(
						extras.getRemark(), 0, null);
				ImDataManager.getInstance(context).clearUnreadCount(
						extras.getRemark(), 0, null);
				ImMessageUtils.firstUnreadMsgIds.put(extras.getRemark(), "");
			}
		} else {
			// Otherwise the source is handled as a person; with useAltBackend on, that person's
			// unread messages are deleted through ImManager by numeric id before being marked
			// read.
			List msgs = ImDataManager.getInstance(context)
					.getUnreadPersonMsgs(extras.getSource());

			if (ImManager.useAltBackend && msgs != null) {
				try {
					if (msgs.size() > 0) {
						// Each message id is parsed as a long; one non-numeric id aborts the whole
						// deleteMessages call, but the read marking below still runs.
						long[] messageids = new long[msgs.size()];
						for (int j = 0; j < msgs.size(); j++) {
							messageids[j] = Long
									.parseLong(((YuntxBaseMsg) msgs.get(j))
											.getMessageid());
						}
						ImManager.getInstance().deleteMessages(messageids);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			ImDataManager.getInstance(context).markPersonMsgsRead(extras.getSource(),
					0, null);
			ImDataManager.getInstance(context).clearUnreadCount(extras.getSource(), 0,
					null);
		}
	}

	/**
	 * Defaults blank fields the same way setAvatarInitials does, changing contactInfo itself, then
	 * gives it to DeviceUtil.loadAvatars as a one-item list with the "search" tag, a new TreeNode
	 * and index 0.
	 */
	public static void loadAvatar(CircleView view, EnterDetailInfo contactInfo) {

		if (contactInfo == null)
			return;

		if (StringValidator.isBlank(contactInfo.mShortNamePY)
				|| contactInfo.mShortNamePY.length() < 1) {
			contactInfo.mShortNamePY = "z";
		}

		if (StringValidator.isBlank(contactInfo.mName)
				|| contactInfo.mName.length() < 1) {
			contactInfo.mName = "?";
		}

		ArrayList contacts = new ArrayList();
		contacts.add(contactInfo);

		TreeNode treeNode = new TreeNode();
		DeviceUtil.loadAvatars("search", treeNode, contacts, 0, view);
	}
	
	/**
	 * Wraps the two strings in a throwaway EnterDetailInfo so loadAvatar can apply its defaults.
	 */
	public static void showAvatarByName(CircleView view,String shortNamePy,String name){
		EnterDetailInfo contactInfo = new EnterDetailInfo();
		contactInfo.mShortNamePY = shortNamePy;
		contactInfo.mName = name;
		
		loadAvatar(view, contactInfo);
	}
	

	public static void processList(List datas, Context context) {
	}

	public static boolean shouldAutoAck(int messageType,
			YuntxBaseMsg messageContent) {
		return ImManager.useAltBackend && messageType == 0
				&& messageContent != null;
	}

	public static boolean isGroupDisturb(Context context, String key) {

		GroupInfo groupinfo = ImDataManager.getInstance(context).getGroupById(
				key);
		// A group missing from the local store gives false; only a stored NoDisturb value of 1
		// gives true.
		return groupinfo != null && 1 == groupinfo.getNoDisturb();
	}

	/**
	 * Children are deleted depth-first before their directory, because File.delete does not remove
	 * a directory that still has entries.
	 */
	public static void deleteRecursively(File path) {
		if (path.exists()) {
			if (path.isFile()) {
				path.delete();
			} else {
				File[] files = path.listFiles();
				for (int i = 0; i < files.length; ++i) {
					deleteRecursively(files[i]);
				}
				path.delete();
			}
		}
	}

	public static void displayImage(String url, ImageView imageview) {
		imageLoader.displayImage(url, imageview, circleDisplayOptions);
	}

	/**
	 * 获取im_account<br>
	 *
	 * @return im_account
	 */
	public static String getImAccountId() {
		String im_account = "";

		PersonInfo personInfo = Global.getInstance().getPersonInfo();

		// personInfo must not be null; a blank account gives an empty string rather than a bare
		// "im_".
		if (StringValidator.allNotBlank(new String[] { personInfo.getAccount() })) {
			im_account = "im_" + personInfo.getAccount();
		}

		return im_account;
	}

	/**
	 * 获取当前帐号<br>
	 */
	public static String getCurrentAccount() {
		String currentAccount = "";
		// Can be null, as ContactConfig.lastModified is returned as it is.
		currentAccount = ContactConfig.lastModified;

		return currentAccount;
	}

	/**
	 * 获取音频文件目录<br>
	 */
	public static File getAudioDir(String GroupId) {

		String currentAccount = Global.getInstance().getPersonInfo()
				.getAccount();
		// The layout is im_files root / account / GroupId / audio/.
		String audioDirPath = AppUtils.getDirectoryPath("im_files") + "/"
				+ currentAccount + "/" + GroupId + "/audio/";
		File audioDir = new File(audioDirPath);
		// mkdirs also returns false when the directory already exists, so the exists check
		// separates that case from a real failure before trying once more.
		if (audioDir.mkdirs() == false) {

			if (audioDir.exists() == false) {
				audioDir.mkdirs();
			}
		}

		return audioDir;
	}

	/**
	 * 获取图片文件目录<br>
	 */
	public static String getImageDir(String groupId) {

		String currentAccount = Global.getInstance().getPersonInfo()
				.getAccount();
		// Same layout and creation steps as getAudioDir with image/ in place of audio/, but the
		// path string is returned with its trailing slash so a file name can be appended directly.
		String audioDirPath = AppUtils.getDirectoryPath("im_files") + "/"
				+ currentAccount + "/" + groupId + "/image/";
		File audioDir = new File(audioDirPath);
		if (audioDir.mkdirs() == false) {

			if (audioDir.exists() == false) {
				audioDir.mkdirs();
			}
		}

		return audioDirPath;
	}

	/**
	 * 文件路径<br>
	 */
	public static String getFileDir(String groupId) {

		String currentAccount = Global.getInstance().getPersonInfo()
				.getAccount();
		// Same as getImageDir with file/ as the last folder.
		String audioDirPath = AppUtils.getDirectoryPath("im_files") + "/"
				+ currentAccount + "/" + groupId + "/file/";
		File audioDir = new File(audioDirPath);
		if (audioDir.mkdirs() == false) {

			if (audioDir.exists() == false) {
				audioDir.mkdirs();
			}
		}

		return audioDirPath;
	}

	/**
	 * 音频目录<br>
	 */
	public static String getAudioDirPath(String sessionId) {

		String currentAccount = Global.getInstance().getPersonInfo()
				.getAccount();
		// Same layout as getAudioDir, returned as a string with a trailing slash; creation is
		// tried only when the directory is absent.
		String audioDirPath = AppUtils.getDirectoryPath("im_files") + "/"
				+ currentAccount + "/" + sessionId + "/audio/";
		File audioDir = new File(audioDirPath);
		if (audioDir.exists() == false) {
			audioDir.mkdirs();
		}

		return audioDirPath;
	}

	/**
	 * 获取默认的图片存储地址<br>
	 */
	public static String getDefaultImageDir() {

		String dir = "";
		String currentAccount = Global.getInstance().getPersonInfo()
				.getAccount();
		// There is no session folder here. java.io.File drops the trailing slash, so getParentFile
		// is the account directory, and only that is created, not image/ itself.
		String audioDirPath = AppUtils.getDirectoryPath("im_files") + "/"
				+ currentAccount + "/image/";
		File audioDir = new File(audioDirPath).getParentFile();
		if (audioDir != null && audioDir.exists() == false) {
			audioDir.mkdirs();
		}
		dir = audioDirPath;
		return dir;
	}

	/**
	 * Builds one IMGroupMemberInfo per locally stored member, holding the contact detail from
	 * ContactSyncManager. A member with no detail gets a new EnterDetailInfo named by the IM
	 * account, with mPhoto set to a fixed text. A missing member list or group gives an empty
	 * list.
	 */
	public static ArrayList getGroupMemberInfos(Context context, String groupId) {
		ArrayList groupMembers = new ArrayList();
		List members = ImDataManager.getInstance(context).getGroupMembers(
				groupId);
		GroupInfo groupInfo = ImDataManager.getInstance(context).getGroupById(
				groupId);

		if (members == null || groupInfo == null) {
			return groupMembers;
		}

		for (int i = 0; i < members.size(); i++) {
			IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();

			EnterDetailInfo detailInfo = ContactSyncManager.getInstance()
					.getContactDetail(
							((GroupMemberInfo) members.get(i)).getImAccount());
			if (detailInfo == null) {
				detailInfo = ContactSyncManager.getInstance().getContactDetail(
						((GroupMemberInfo) members.get(i)).getImAccount());
			}
			if (detailInfo == null) {
				detailInfo = new EnterDetailInfo();
				detailInfo.mPhoto = "无此人";
				detailInfo.mName = ((GroupMemberInfo) members.get(i))
						.getImAccount();
			}

			memberInfo.info = detailInfo;

			// The member whose detail im_account equals the group owner is inserted at index 0, so
			// the owner is listed first.
			if (groupInfo.getOwner().equals(memberInfo.info.im_account)) {
				groupMembers.add(0, memberInfo);
			} else {
				groupMembers.add(memberInfo);
			}
		}

		return groupMembers;
	}

	/**
	 * Does nothing without a context; otherwise writes false under the online key, then recomputes
	 * pushOn through updatePushEnabled.
	 */
	public static void refreshPushSwitch() {
		Context context = Global.getInstance().getContext();
		if (context != null) {

			PreferenceHelper.getInstance(context)
					.putBoolean(ecOnlineKey, false);
			updatePushEnabled();
		}
	}

	public static void loadContactOnlineFlag() {
		// Reads back the key that syncContactOnline writes, with false when it is absent.
		isContactOnline = DeviceUtil.getPreference(Global.getInstance()
				.getContext(), "contact_isContactOnline", Boolean.valueOf(false));
	}

	/**
	 * Missing preferences count as online false and not-disturb true, so push is on only once the
	 * online flag is stored as true. Without a context, pushOn is left unchanged and false is
	 * returned.
	 */
	public static boolean updatePushEnabled() {
		Context context = Global.getInstance().getContext();
		boolean enabled = false;
		boolean ecisOnline = false;
		boolean ecisNotDisturb = true;
		if (context != null) {

			PreferenceHelper helper = PreferenceHelper.getInstance(context);
			ecisOnline = helper.getBoolean(ecOnlineKey, false);
			ecisNotDisturb = helper.getBoolean(notDisturbKey, true);

			if (ecisOnline && ecisNotDisturb) {
				pushOn = true;
			} else {
				pushOn = false;
			}
			enabled = pushOn;
		}
		return enabled;
	}

	private static void prepareRingtone(Context context) {
	}

	public static void playRingtone(Context context) {
		prepareRingtone(context);

		// This plays the system default notification sound; a host without one (Robolectric's)
		// gives no Ringtone.
		android.media.Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null)
			ringtone.play();
	}

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// One 500 ms pulse; the app needs the VIBRATE permission for this call.
		vibrator.vibrate(500);
	}

	public static boolean hasConversations(Context context) {

		boolean hasConv = false;
		// True when the unread notice count is above zero.
		hasConv = ImDataManager.getInstance(context).getUnreadNoticeCount() > 0;
		return hasConv;
	}

	/**
	 * A null draft is ignored. With no session and a non-blank draft, a new session entry is built
	 * with a fixed message id, the current account as sender, group flag and name from
	 * ImMessageUtils, body type 1, state 0 and empty text. Any other pairing not handled below,
	 * such as no session and a blank draft, writes nothing. Each save goes through
	 * saveOrUpdateNotice with code 11 and msgHandler.
	 */
	public static void saveDraftMessage(Context context, String account,
			String s) {
		if (s == null)
			return;

		SessionInfo session = ImDataManager.getInstance(context)
				.getNoticeBySession(account);

		if (session == null
				&& StringValidator.allNotBlank(new String[] { s })) {

			session = new SessionInfo();
			session.setDraft(s);
			session.setMessageId("woshicaogao");
			session.setFrom(getCurrentAccount());
			session.setSessionId(account);
			session.setTimestamp(System.currentTimeMillis());
			session.setOrderTime(System.currentTimeMillis());

			if (ImMessageUtils.isGroupId(account)) {
				session.setSessionName(ImMessageUtils.getSessionName(account));
				session.setIsGroup(1);
			} else {
				session.setSessionName(ImMessageUtils.getSenderName(account));
				session.setIsGroup(0);
			}
			session.setTimestamp(System.currentTimeMillis());

			session.setMessageBodyType(1);
			session.setMessageState(0);
			session.setOrderTime(System.currentTimeMillis());
			session.setText("");

			ImDataManager.getInstance(context).saveOrUpdateNotice(session,
					ImMessageUtils.isGroupId(account),
					11,
					msgHandler);
		} else if (session != null
				&& StringValidator.allNotBlank(new String[] { s })) {
			// An existing session with a non-blank draft changes only its draft and order time.
			session.setDraft(s);
			session.setOrderTime(System.currentTimeMillis());
			ImDataManager.getInstance(context).saveOrUpdateNotice(session,
					ImMessageUtils.isGroupId(account),
					11,
					msgHandler);

		} else if (session != null
				&& StringValidator.allNotBlank(new String[] { session
						.getDraft() }) && StringValidator.isBlank(s)) {

			session.setDraft(s);
			// Clearing a stored draft puts the order time back to the session's own timestamp
			// instead of the current time.
			session.setOrderTime(session.getTimestamp());

			ImDataManager.getInstance(context).saveOrUpdateNotice(session,
					ImMessageUtils.isGroupId(account),
					11,
					msgHandler);
		}
	}

	/**
	 * Only when a notice exists for imFrom and the group is in the local store is its name copied
	 * into the session, saved as a group entry and returned; otherwise the result is an empty
	 * string. The save goes through ImMessageUtils.context, not the context argument.
	 */
	public static String syncGroupName(Context context, String imFrom) {
		String name = "";

		SessionInfo session = ImDataManager.getInstance(context)
				.getNoticeBySession(imFrom);

		if (session != null) {

			GetIMGroupResponse.IMGroupInfo info = getGroupInfo(context, imFrom);

			if (info != null) {

				name = info.name;

				session.setSessionName(info.name);

				ImDataManager.getInstance(ImMessageUtils.context)
						.saveOrUpdateNotice(
								session,
								true,
								11,
								msgHandler);
			}

		}

		return name;
	}

	/**
	 * Copies the stored group into a response-shaped IMGroupInfo, turning the count, no-disturb
	 * and permission numbers into strings and putting the same id in both im_groupid and group_id;
	 * null for a blank id or an unknown group.
	 */
	public static GetIMGroupResponse.IMGroupInfo getGroupInfo(Context context,
			String from) {

		GetIMGroupResponse.IMGroupInfo info = null;
		if (!StringValidator.isBlank(from)) {

			GetIMGroupResponse.IMGroupInfo groupInfo = new GetIMGroupResponse.IMGroupInfo();

			GroupInfo info2 = ImDataManager.getInstance(context)
					.getGroupById(from);

			if (info2 != null) {

				groupInfo.create_time = info2.getCreateTime();
				groupInfo.count = info2.getCount() + "";
				groupInfo.declared = info2.getDeclared();
				groupInfo.im_groupid = info2.getGroupId();
				groupInfo.group_id = info2.getGroupId();
				groupInfo.disturb = info2.getNoDisturb() + "";
				groupInfo.name = info2.getName();
				groupInfo.owner = info2.getOwner();
				groupInfo.permission = info2.getPermission() + "";
				groupInfo.isdiscuss = info2.getDiscuss();
				info = groupInfo;
			}
		}
		return info;
	}

	public static boolean removeGroupConversation(Context context,
			String currentAccount, String from) {
		boolean deleteSuccess = false;
		// Any exception from the three steps is caught and reported as false; true means all three
		// ran.
		try {
			// a person's chat is kept under his IM account, which the callers hand in second (from
			// is his name)
			ImDataManager.getInstance(context).deletePersonMsgsBySession(currentAccount,
					0, null);
			ImDataManager.getInstance(context)
					.deleteNotice(currentAccount, false, 0, null);
			deleteGroupDir(currentAccount);
			deleteSuccess = true;
		} catch (Exception e) {
		}
		return deleteSuccess;
	}

	/**
	 * The session directory is renamed to a sibling with "temp" appended (…/acct/g1 becomes
	 * …/acct/g1temp), and that is deleted, after any earlier temp copy is cleared. Returns false
	 * only when no such directory exists.
	 */
	public static boolean deleteGroupDir(String from) {
		String currentAccount = Global.getInstance().getPersonInfo()
				.getAccount();
		String audioDirPath = AppUtils.getDirectoryPath("im_files") + "/"
				+ currentAccount + "/" + from;
		File audioDir = new File(audioDirPath);
		if (audioDir.exists() && audioDir.isDirectory()) {
			File audioDirTemp = new File(audioDirPath + "temp");
			if (audioDirTemp.exists()) {
				deleteRecursively(audioDirTemp);
			}
			audioDir.renameTo(audioDirTemp);

			deleteRecursively(audioDirTemp);
		} else
			return false;
		return true;
	}

	public static void updateGroupNotice(Context context, String groupId,
			String groupDescription, Handler handler) {

		/** 群详情 */
		GroupInfo groupinfo = ImDataManager.getInstance(context).getGroupById(
				groupId);

		// For an unknown group, modifyGroup is still called, with a null ECGroup and the same
		// handler.
		if (groupinfo != null) {
			groupinfo.setDeclared(groupDescription);
			GroupManager2.modifyGroup(GroupInfo.toECGroup(groupinfo), "公告修改",
					handler);
		} else {
			GroupManager2.modifyGroup(((ECGroup) null), "公告修改", handler);
		}

	}

	public static boolean checkGroupStatus(Context context, String groupId) {

		return false;
	}

	
	public static boolean checkGroupParams(Context context, String mOwner,
			String mGroupId, String groupName, Handler handler) {

		// Only the group name and id are tested for emptiness.
		if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(mGroupId)) {
			return false;
		}

		return true;

	}

	/**
	 * Null for blank search text or a null store result; otherwise one IMGroupInfo per non-null
	 * match, filled the same way as in getGroupInfo.
	 */
	public static ArrayList getGroupInfoList(Context context, String from) {

		ArrayList intentList = null;
		if (!StringValidator.isBlank(from)) {

			ArrayList temp = ImDataManager.getInstance(context)
					.searchGroupsByName(from);

			if (temp != null) {

				intentList = new ArrayList();

				for (int i = 0; i < temp.size(); i++) {
					if (temp.get(i) != null) {
						GetIMGroupResponse.IMGroupInfo info = new GetIMGroupResponse.IMGroupInfo();

						info.create_time = ((GroupInfo) temp.get(i))
								.getCreateTime();
						info.count = ((GroupInfo) temp.get(i)).getCount() + "";
						info.declared = ((GroupInfo) temp.get(i)).getDeclared();
						info.im_groupid = ((GroupInfo) temp.get(i)).getGroupId();
						info.group_id = ((GroupInfo) temp.get(i)).getGroupId();
						info.disturb = ((GroupInfo) temp.get(i)).getNoDisturb()
								+ "";
						info.name = ((GroupInfo) temp.get(i)).getName();
						info.owner = ((GroupInfo) temp.get(i)).getOwner();
						info.permission = ((GroupInfo) temp.get(i))
								.getPermission() + "";

						intentList.add(info);
					}
				}
			}

		}
		return intentList;
	}

	/**
	 * Compares this app's package with the package of the top task's top activity; the system
	 * device-admin screen on top counts as foreground. A null from either lookup counts as
	 * background.
	 */
	public static boolean isAppForeground(Context context) {
		boolean isRunningForeGround = true;

		String packageName = getAppPackageName(context);
		String topActivityClassName = getTopPackageName(context);

		if ("com.android.settings.DeviceAdminAdd".equals(getTopActivityClassName(context))) {
			return true;
		}
		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);
		if (packageName != null && topActivityClassName != null
				&& topActivityClassName.equals(packageName)) {
			isRunningForeGround = true;
			System.out.println("---> isRunningForeGround");
		} else {
			isRunningForeGround = false;
			System.out.println("---> isRunningBackGround");
		}

		return isRunningForeGround;

	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getTopPackageName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested, and null is returned when the list is null or
		// empty.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		return (runningTaskInfos != null && !runningTaskInfos.isEmpty() ? runningTaskInfos
				.get(0).topActivity.getPackageName()
				: null);
	}

	public static String getTopActivityClassName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		return (runningTaskInfos != null && !runningTaskInfos.isEmpty() ? runningTaskInfos
				.get(0).topActivity.getClassName() : null);
	}

	public static boolean isAppTaskRunning(Context context) {
		boolean isRunning = false;
		// A null context gives false; otherwise the app counts as running when the inspected
		// task's top or base activity belongs to this package.
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(100);
			String packageName = getAppPackageName(context);
			Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfos
					.iterator();
			// only the most recent task is inspected
			if (iterator.hasNext()) {
				ActivityManager.RunningTaskInfo info = iterator.next();
				if (info.topActivity.getPackageName().equals(packageName)
						|| info.baseActivity.getPackageName().equals(packageName)) {
					LogUtil.info(TAG, info.topActivity.getPackageName()
							+ " info.baseActivity.getPackageName()="
							+ info.baseActivity.getPackageName());
					isRunning = true;
				}
			} else {
				isRunning = false;
			}
		}
		return isRunning;
	}

	public static void showNoFileToast(Context context) {
		Toast.makeText(context,
				AppUtils.getString2(R.string.imutils_toast_nofilethere),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Decodes at full size, then applies the EXIF rotation, even when it is 0; returns null when
	 * the file cannot be decoded.
	 */
	public static Bitmap loadRotatedBitmap(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		int extraRotation = getExifRotation(filepath);
		Bitmap image = BitmapFactory.decodeFile(filepath, options);
		if (image == null)
			return null;
		return rotateBitmap(extraRotation, image);

	}

	public static int getExifRotation(String imageFilePath) {
		int exifRotation = 0;
		try {
			// An unreadable file, a missing tag or any other orientation, such as a flipped one,
			// leaves the rotation at 0.
			ExifInterface exif = new ExifInterface(imageFilePath);
			// We only recognize a subset of orientation tag values
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifRotation = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				exifRotation = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				exifRotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exifRotation;
	}

	/**
	 * Decodes at one eighth of each side (4000x3000 gives 500x375), applies the EXIF rotation and
	 * overwrites the same path as PNG, which ignores the quality value. The file must decode,
	 * since the bitmap is used without a null check.
	 */
	public static void compressImageFile(final String path) {
		String picPath = path;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		int extraRotation = getExifRotation(picPath);
		final Bitmap image = BitmapFactory.decodeFile(picPath, options);
		Bitmap rotatedbitmap = rotateBitmap(extraRotation, image);

		try {
			FileOutputStream out = new FileOutputStream(picPath);
			rotatedbitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Text after the last dot; empty when there is no dot or the dot is the last character.
	 * "a.tar.gz" gives "gz" and "a." gives "".
	 */
	public static String getExtension(String fileName) {
		String extention = "";
		if (fileName != null && fileName.length() > 0) {
			int lastIndexDot = fileName.lastIndexOf('.');
			if (lastIndexDot > -1 && lastIndexDot < (fileName.length() - 1)) {
				extention = fileName.substring(lastIndexDot + 1);
			}
		}

		return extention;
	}

	/**
	 * Empty for a path that does not exist, even if it has a name part.
	 */
	public static String getFileName(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return "";
		}
		return file.getName();

	}

	public static String getCurrentTimeString() {
		// The formatter uses the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return sdf.format(new Date(System.currentTimeMillis()));
	}

	
	/**
	 * True when the text has the share-link prefix, a "/share/" path, the " (来自" source marker and
	 * one of the two closing markers, with or without a password. The URL, sharer and name taken
	 * out here are only logged; parseFileShareInfo takes out the same parts and returns them.
	 */
	public static boolean isFileShareText(String content) {
		boolean is=false;
		if(content!=null){
			if((content.contains("文件分享，点击查看：")&&content.contains("/share/")&&content.contains(" (来自")
		  &&((content.contains("的分享)，分享内容：")||content.contains("的分享，提取密码：")))))
		  {
			   is=true;
            if (is) {
				String fileUrl = content.substring(
						content.indexOf("文件分享，点击查看：")+"文件分享，点击查看：".length(),
						content.indexOf(" (来自"));
				int nameIndex = content.indexOf(" (来自");
				String filefrom = content.substring(nameIndex
						+ " (来自".length(), content.contains("的分享，提取密码：")?content
						.indexOf("的分享，提取密码："):content.indexOf("的分享)，分享内容："));

				String filename = content.substring(content.indexOf(")，分享内容：")+")，分享内容：".length());
				LogUtil.debug(TAG, "文件地址 ： " + fileUrl + "  文件坐着 ： " + filefrom
						+ " 文件名称 ：  " + filename);
			  }
		  }	
            
		}
		return is;
	}

	
	/**
	 * content must not be null. Null unless the text has the same markers as in isFileShareText.
	 * The map holds fileUrl, from the prefix to the source marker; fileFrom, from the source
	 * marker to whichever closing marker is present, the password one taking precedence; and
	 * fileName, everything after ")，分享内容：", a marker that both closings contain. For sharer Ann,
	 * code ab12 and name doc.pdf, it gives fileFrom "Ann", filePassword "ab12" and fileName
	 * "doc.pdf".
	 */
	public static Map parseFileShareInfo(String content){
		Map map=null;
		boolean is=false;
		if((content.contains("文件分享，点击查看：")&&content.contains("/share/")&&content.contains(" (来自")
		  &&((content.contains("的分享)，分享内容：")||content.contains("的分享，提取密码：")))))
		  {
			   is=true;
		  }
		if(is){
			map=new HashMap();
			String fileUrl = content.substring(
					content.indexOf("文件分享，点击查看：")+"文件分享，点击查看：".length(),
					content.indexOf(" (来自"));
			int nameIndex = content.indexOf(" (来自");
			String filefrom = content.substring(nameIndex
					+ " (来自".length(), content.contains("的分享，提取密码：")?content
					.indexOf("的分享，提取密码："):content.indexOf("的分享)，分享内容："));

			String filename = content.substring(content.indexOf(")，分享内容：")+")，分享内容：".length());
			
			map.put("fileUrl", fileUrl);
			if(content.contains("的分享，提取密码：")){
				// The password lies between the password marker and ")，分享内容："; it is stored only
				// when it is not blank once trimmed.
				String filePasswordString=content.substring(content.indexOf("的分享，提取密码：")+"的分享，提取密码：".length(),content.indexOf(")，分享内容："));
				if (StringValidator.allNotBlank(new String[] { filePasswordString})
						&& filePasswordString.trim().length() > 0) {
					map.put("filePassword", filePasswordString);
				}
			}
			map.put("fileFrom", filefrom);
			map.put("fileName", filename);
		}
		return map;
	}
}
