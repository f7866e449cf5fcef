package com.welmerex.contact.util;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.fragment.MessageIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.contact.ContactPadFragment;
import com.welmerex.mobileark.pad.fragment.message.MessagePadFragment;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.fragment.IMFragment;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.util.ActivityStackManager;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Text checks and number parsing for names and keywords, and the refreshes of the contact and
 * message tabs after a change (friend groups, photos, online states). The refreshes reach the
 * tab that the main activity (phone or pad) shows; with no main activity they do nothing.
 */
public final class ContactUtil {

	private ContactUtil() {
	}

	static boolean isChineseChar(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	public static boolean containsChinese(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (isChineseChar(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isChinese(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!isChineseChar(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean startsWithChinese(String s) {
		return !TextUtils.isEmpty(s) && isChineseChar(s.charAt(0));
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	public static boolean containsDigit(String s) {
		return s != null && s.matches(".*[0-9].*");
	}

	public static boolean isAlphabetic(String s) {
		return s != null && s.matches("[A-Za-z]+");
	}

	/** "8443/" gives "8443". */
	public static String extractDigits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	public static int parseInt(String s, int defValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static short parseShort(String s, short defValue) {
		try {
			return Short.parseShort(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static long parseLong(String s, long defValue) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** Lower-case initials, one per character: "张三" gives "zs", "Ann Lee" gives "annlee". */
	public static String toPinyinInitials(String name) {
		StringBuilder sb = new StringBuilder();
		if (name == null) {
			return "";
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			String[] pinyin = isChineseChar(c) ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
			if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
				sb.append(pinyin[0].charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * Where the avatar text starts in the name, as "index,length", so the avatar colour follows
	 * that character's initial: ("张三丰", "三丰") gives "1,3". When the text is not found in the
	 * name, or lies past lastIndex, only lastIndex is returned.
	 */
	public static String joinWithCount(int lastIndex, String name, String shown, int length) {
		int index = name == null || shown == null ? -1 : name.indexOf(shown);
		if (index < 0 || index > lastIndex) {
			return String.valueOf(lastIndex);
		}
		return index + "," + length;
	}

	private static Activity mainActivity() {
		return ActivityStackManager.getInstance().findMainActivity();
	}

	private static ContactsFragment contactsTab() {
		Activity act = mainActivity();
		if (act instanceof MainActivity) {
			Fragment f = ((MainActivity) act).postDelayedInit();
			if (f instanceof ContactsFragment) {
				return (ContactsFragment) f;
			}
		}
		return null;
	}

	private static ContactPadFragment padContactsTab() {
		Activity act = mainActivity();
		if (act instanceof MainPadActivity) {
			Fragment f = ((MainPadActivity) act).handleIntentExtras();
			if (f instanceof ContactIndexPadFragment) {
				return ((ContactIndexPadFragment) f).selectRightLayout();
			}
		}
		return null;
	}

	/** Friend groups: each group's members and online count. */
	public static void refreshContacts() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.refreshFriendTypeItems();
		}
	}

	/** Friend groups: headers for groups added since. */
	public static void reloadContacts() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.rebuildFriendHeaders();
		}
	}

	/** Friend groups: drops groups deleted since. */
	public static void reloadContactList() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.removeStaleFriendGroups();
		}
	}

	/** Friend groups: new names. */
	public static void refreshContactViews() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.updateFriendGroupNames();
		}
	}

	/** The user's own friend group, which takes the friends of a deleted group. */
	public static void refreshContactsCache() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.refreshSelfFriendGroup();
		}
	}

	/** After a friend moved to another group. */
	public static void clearContacts() {
		refreshContactsCache();
	}

	/** Friends' photos. */
	public static void syncContacts() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.refreshFriendPhotos();
		}
	}

	/** The IM group list of the contact tab. */
	public static void refreshIM() {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.refreshGroupList();
		}
	}

	/** Friends' online states, asked again when older than 30 s; replies go to handler. */
	public static void refreshContactsWithHandler(Handler handler) {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.refreshIfLoaded(handler);
		}
	}

	/** A member's new photo in the friend and member lists. */
	public static void searchContacts(String memberId, String photoUrl) {
		ContactsFragment f = contactsTab();
		if (f != null) {
			f.updateContactPhoto(memberId, photoUrl);
		}
	}

	/** A member's new details in the conversation list. */
	public static void openIMDetail(String imAccount, EnterDetailInfo detail) {
		Activity act = mainActivity();
		if (act instanceof MainActivity) {
			Fragment f = ((MainActivity) act).registerPushReceiver();
			if (f instanceof IMFragment) {
				((IMFragment) f).updateEnterInfo(imAccount, detail);
			}
		}
	}

	public static void openPadIMDetail(String imAccount, EnterDetailInfo detail) {
		Activity act = mainActivity();
		if (act instanceof MainPadActivity) {
			Fragment f = ((MainPadActivity) act).postDelayedInit();
			// the message tab's fragment is the index that holds the message list
			if (f instanceof MessageIndexPadFragment) {
				f = ((MessageIndexPadFragment) f).getMessageFragment();
			}
			if (f instanceof MessagePadFragment) {
				((MessagePadFragment) f).filterImAdapter(imAccount, detail);
			}
		}
	}

	public static void refreshPadIndex() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.notifyStructureChanged();
		}
	}

	public static void refreshPadView() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.showStructureFooter();
		}
	}

	public static void refreshPadData() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.hideStructureFooter();
		}
	}

	public static void refreshPadCache() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.onRefreshComplete();
		}
	}

	public static void refreshPadList() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.refreshFriendInfo();
		}
	}

	public static void refreshPadMessages() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.loadImGroups();
		}
	}

	public static void clearPadMessages() {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.refreshImGroups();
		}
	}

	public static void updatePadContacts(Handler handler) {
		ContactPadFragment f = padContactsTab();
		if (f != null) {
			f.loadImAccounts(handler);
		}
	}
}
