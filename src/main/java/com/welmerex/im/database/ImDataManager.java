/*
 * Keeps the chat history, session notices, groups, group members, member avatars, contacts and
 * offline messages in one SQLCipher database (net.sqlcipher), and runs the queries the chat
 * screens need on them. A single lazily built instance owns the static ImDbManager. Its
 * constructor calls migrateOldDatabase, which opens that database and first copies in any rows
 * left in an older account file. Every write goes through SQLiteTemplate, passing the caller's
 * what code and Handler along. Reads turn cursor rows into model objects through small inner
 * RowMapper classes. Several writes delete and then insert, so one key keeps one row, and many
 * keyed operations return -1 without touching the database when the key is empty.
 */
package com.welmerex.im.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.iminfo.YuntxGroupMsg;
import com.welmerex.im.iminfo.YuntxPersionMsg;
import com.welmerex.im.manager.ImManager;
import com.welmerex.loc.util.XLog;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang.StringUtils;

/**
 * Stores and queries IM messages, notices, groups and contacts in the encrypted IM database.
 */
public class ImDataManager {

	/**
	 * The context from the first getInstance call; only migrateOldDatabase reads it, to open the
	 * database.
	 */
	private Context context;

	/**
	 * Volatile so that the unlocked check in getInstance never sees a half-built object published
	 * by another thread.
	 */
	private static volatile ImDataManager instance = null;
	/**
	 * Static and shared by every method below. It is assigned only in migrateOldDatabase, so it
	 * stays null until the first instance has been built.
	 */
	private static ImDbManager database = null;

	/**
	 * Construction opens the database, and migrates it if needed, before instance is published. An
	 * exception from the migration propagates out of getInstance, leaving instance null, so the
	 * next call tries again.
	 */
	private ImDataManager(Context context) {
		this.context = context;
		migrateOldDatabase();
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the object exists, and the inner
	 * check stops two threads that both saw null from each building one. Only the first caller's
	 * context is kept; contexts passed on later calls are ignored.
	 */
	public static ImDataManager getInstance(Context context) {
		if (null == instance) {
			synchronized (ImDataManager.class) {
				if (null == instance) {
					XLog.debug("YuntxMsgManger new YuntxMsgManger()"); //$NON-NLS-1$
					instance = new ImDataManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * These package-private adapters are what the inner row mappers call. Each hands the cursor,
	 * already positioned on a row by SQLiteTemplate, to a factory on the model class.
	 */
	GroupMemberInfo cursorToGroupMember(Cursor cursor) {
		return GroupMemberInfo.fromCursor(cursor);
	}

	GroupMemberInfo cursorToGroupPuzzle(Cursor cursor) {
		return GroupMemberInfo.fromCursorWithAvatar(cursor);
	}

	GroupInfo cursorToGroupInfo(Cursor cursor) {
		return GroupInfo.fromCursor(cursor);
	}

	SessionInfo cursorToNoticeInfo(Cursor cursor) {
		return SessionInfo.fromCursor(cursor);
	}

	YuntxBaseMsg cursorToPersonMsg(Cursor cursor) {
		return YuntxPersionMsg.setAllValue(cursor);
	}

	YuntxGroupMsg cursorToGroupMsg(Cursor cursor) {
		return YuntxGroupMsg.setAllValue(cursor);
	}

	/**
	 * Only the ImDbManager is closed. Neither instance nor database is cleared, so later
	 * getInstance calls return this same object holding the same manager.
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Updates the transfer progress and download state of a media message.
	 */
	public void updateMediaProgress(String messageid, float totalsize, int param, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		// Both values are stored as text built by concatenation, e.g. totalsize 42.5f becomes
		// "42.5" and param 1 becomes "1".
		vs.put("progress", totalsize + ""); //$NON-NLS-1$
		vs.put("mediadownloadstatus", param + ""); //$NON-NLS-1$
		int resCount = st.update(database, "im_person_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		// A count of 0 or less means no person-history row has this id, so the same values are
		// tried on the group history. The group result is neither checked nor returned, so a miss
		// in both tables passes silently.
		if (resCount <= 0) {
			st.update(database, "im_group_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Marks one message of a person session as read by the other side.
	 */
	public void markPersonMsgRead(String sessionid, String messageid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("otherisread", 2); //$NON-NLS-1$
		// The _from != sessionid term leaves out rows whose sender equals the session id, so only
		// rows from other senders get otherisread 2. Both the session and the message id must
		// match, so at most the rows with that exact id are changed.
		st.update(database, "im_person_his_ms", vs, "sessionid=? and messageid =? and _from != ?", //$NON-NLS-1$ //$NON-NLS-2$
				new String[] { sessionid, messageid, sessionid }, what, handler);

	}

	/**
	 * Marks all earlier messages of a person session as read by the other side.
	 */
	public void markPersonMsgsReadByOther(String sessionid, String messageid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("otherisread", 2); //$NON-NLS-1$
		// Flags every row of the session whose messageid sorts before the given one under the
		// column's comparison, again skipping rows sent from the session id itself. Body types 4
		// and 13 are skipped as well.
		st.update(database, "im_person_his_ms", vs, //$NON-NLS-1$
				"sessionid=? and messageid <? and _from != ? and messagebodytype != ? and messagebodytype !=? ", //$NON-NLS-1$
				new String[] { sessionid, messageid, sessionid, "4", "13" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Sets isread to 1 on every person-history row of the session. getUnreadPersonMsgs and
	 * getPersonUnreadId look for isread 0, so they no longer find these rows.
	 */
	public void markPersonMsgsRead(String sessionid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("isread", 1); //$NON-NLS-1$
		st.update(database, "im_person_his_ms", vs, "sessionid=?", new String[] { sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Group counterpart of markPersonMsgsRead on im_group_his_ms. The final modifier on sessionid
	 * has no effect on the query.
	 */
	public void markGroupMsgsRead(final String sessionid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("isread", 1); //$NON-NLS-1$
		st.update(database, "im_group_his_ms", vs, "sessionid=?", new String[] { sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Updates the state of a message in its history table and in the notice list.
	 */
	public void updateMsgState(YuntxBaseMsg msg, boolean isgroup, boolean hasdownloaded, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs_group = new ContentValues();
		// The int state is stored as text, e.g. 3 becomes "3". The same ContentValues are reused
		// for the history table and the notice table below.
		vs_group.put("messagestate", msg.getMessagestate() + ""); //$NON-NLS-1$
		// A finished download is written as 2 and anything else as -1, replacing whatever status
		// the row had before.
		if (hasdownloaded) {
			vs_group.put("mediadownloadstatus", 2); //$NON-NLS-1$
		} else {
			vs_group.put("mediadownloadstatus", -1); //$NON-NLS-1$
		}
		vs_group.put("timestamp", msg.getTimestamp()); //$NON-NLS-1$
		vs_group.put("messageid", msg.getMessageid()); //$NON-NLS-1$
		// Only when the alternate backend is active, states 0 and 2 give otherisread 1 and every
		// other state gives 0; e.g. state 3 writes 0. With it off, otherisread is left alone.
		if (ImManager.useAltBackend) {
			vs_group.put(
					"otherisread", (msg.getMessagestate() == 0 || msg.getMessagestate() == 2) ? 1 : 0);   //$NON-NLS-1$
		}
		LogUtil.debug("YuntxMsgManger", //$NON-NLS-1$
				"=========YuntxMsgManger   updatePersionMsg   " + msg.getMessagestate() + "===========");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Rows are matched by the message id or by the local request id. A row first saved under
		// the local id is therefore rewritten with msg's messageid and timestamp, so both ids find
		// it from then on.
		if (isgroup) {
			st.update(database, "im_group_his_ms", vs_group, "messageid=? or messageid=? ", new String[] { msg.getMessageid(), //$NON-NLS-1$ //$NON-NLS-2$
					msg.getFhimLocReqId() }, what, handler);
		} else {
			st.update(database, "im_person_his_ms", vs_group, "messageid=? or messageid=? ", new String[] { msg.getMessageid(), //$NON-NLS-1$ //$NON-NLS-2$
					msg.getFhimLocReqId() }, what, handler);
		}
		// The notice list gets the same values whatever isgroup is, so a notice that shows this
		// message follows its new state and id.
		st.update(database, "im_notcie_ms", vs_group, "messageid=? or messageid=? ", new String[] { msg.getMessageid(), //$NON-NLS-1$ //$NON-NLS-2$
				msg.getFhimLocReqId() }, what, handler);

	}

	/**
	 * Resets the download status and message state of messages in state 1 or 3 to -1.
	 */
	private void resetFailedMediaStatus(int what, Handler handler) {

		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs2 = new ContentValues();
		vs2.put("mediadownloadstatus", -1); //$NON-NLS-1$
		vs2.put("messagestate", -1); //$NON-NLS-1$
		// Each of the four updates sets both columns to -1 on rows where either column matches.
		// For example, a row with mediadownloadstatus 1 and messagestate 0 ends with both at -1.
		// Values 1 and 3 are reset in separate passes over the person and group tables.
		st.update(database, "im_person_his_ms", vs2, "mediadownloadstatus=? or messagestate =?", new String[] { "1", "1" }, what, //$NON-NLS-1$ //$NON-NLS-2$
				handler);
		st.update(database, "im_group_his_ms", vs2, "mediadownloadstatus=? or messagestate =?", new String[] { "1", "1" }, what, //$NON-NLS-1$ //$NON-NLS-2$
				handler);
		st.update(database, "im_person_his_ms", vs2, "mediadownloadstatus=? or messagestate =?", new String[] { "3", "3" }, what, //$NON-NLS-1$ //$NON-NLS-2$
				handler);
		st.update(database, "im_group_his_ms", vs2, "mediadownloadstatus=? or messagestate =?", new String[] { "3", "3" }, what, //$NON-NLS-1$ //$NON-NLS-2$
				handler);
	}

	public void updateNoticeMsgInfo(String oldmessageid, String newmessageid, int msgbodytpe, String from, String text,
			int what, Handler handler) {

		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("messageid", newmessageid); //$NON-NLS-1$
		vs.put("messagebodytype", msgbodytpe); //$NON-NLS-1$
		vs.put("_from", from); //$NON-NLS-1$
		vs.put("text", text); //$NON-NLS-1$
		// Matching either id lets this run before or after the row's id was changed, and the row
		// is left under newmessageid with the new body type, sender and text.
		st.update(database, "im_notcie_ms", vs, "messageid=? or messageid=? ", new String[] { newmessageid, oldmessageid }, what, //$NON-NLS-1$ //$NON-NLS-2$
				handler);
	}

	public void updateNoticeText(String oldmessageid, String newmessageid, String text, int what, Handler handler) {

		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("text", text); //$NON-NLS-1$
		vs.put("messageid", oldmessageid); //$NON-NLS-1$
		// Also matches a row under either id, but it writes oldmessageid into messageid, unlike
		// updateNoticeMsgInfo. A row stored under newmessageid is therefore renamed to
		// oldmessageid.
		st.update(database, "im_notcie_ms", vs, "messageid=? or messageid=? ", new String[] { oldmessageid, newmessageid }, what, //$NON-NLS-1$ //$NON-NLS-2$
				handler);
	}

	public void updatePersonMsgText(String oldmessageid, String newmessageid, int msgbodytpe, String from, String text,
			int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("messageid", newmessageid); //$NON-NLS-1$
		vs.put("messagebodytype", msgbodytpe); //$NON-NLS-1$
		vs.put("_from", from); //$NON-NLS-1$
		vs.put("text", text); //$NON-NLS-1$
		// The same old-or-new matching as updateNoticeMsgInfo, applied to the person history; the
		// row ends under newmessageid.
		st.update(database, "im_person_his_ms", vs, "messageid=? or messageid=? ", new String[] { newmessageid, oldmessageid }, //$NON-NLS-1$ //$NON-NLS-2$
				what, handler);
	}

	public void updateGroupMsgText(String oldmessageid, String newmessageid, int msgbodytpe, String from, String text,
			int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("messageid", newmessageid); //$NON-NLS-1$
		vs.put("messagebodytype", msgbodytpe); //$NON-NLS-1$
		vs.put("_from", from); //$NON-NLS-1$
		vs.put("text", text); //$NON-NLS-1$
		// The group-history counterpart of updatePersonMsgText, with the same matching and
		// resulting id.
		st.update(database, "im_group_his_ms", vs, "messageid=? or messageid=? ", new String[] { newmessageid, oldmessageid }, //$NON-NLS-1$ //$NON-NLS-2$
				what, handler);
	}

	/**
	 * Updates the play status of a voice message.
	 */
	public void updatePlayStatus(String messageid, int playstatus, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("isplay", playstatus); //$NON-NLS-1$
		// Person table first, then the group table only when no person row changed, as in
		// updateMediaProgress.
		int resCount = st.update(database, "im_person_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		if (resCount <= 0) {
			st.update(database, "im_group_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Updates the local file path of a media message.
	 */
	public void updateLocalPath(String messageid, String filelocalpath, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("localpath", filelocalpath); //$NON-NLS-1$
		// Same person-then-group fallback; the path is stored as given, including null.
		int resCount = st.update(database, "im_person_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		if (resCount <= 0) {
			st.update(database, "im_group_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	/**
	 * Updates the file name of a media message.
	 */
	public void updateFileName(String messageid, String remotepth, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("filename", remotepth); //$NON-NLS-1$
		// The remotepth argument is written into the filename column, not remotepath, using the
		// same person-then-group fallback.
		int resCount = st.update(database, "im_person_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		if (resCount <= 0) {
			st.update(database, "im_group_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Updates the duration of a voice message.
	 */
	public void updateDuration(String messageid, String duration, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();

		// Appending "" leaves a non-null duration unchanged, while a null one is stored as the
		// text "null".
		vs.put("duration", duration + ""); //$NON-NLS-1$ //$NON-NLS-2$
		int resCount = st.update(database, "im_person_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		if (resCount <= 0) {
			st.update(database, "im_group_his_ms", vs, "messageid=? ", new String[] { messageid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	/**
	 * Sets the member count of a group.
	 */
	public void updateGroupCount(String groupid, int count, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("count", count); //$NON-NLS-1$
		// Overwrites the stored count with an absolute value; adjustGroupCount is the relative
		// form.
		st.update(database, "im_group", vs, "groupid=? ", new String[] { groupid + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void adjustGroupCount(String groupid, int diff, boolean isplus, int what, Handler handler) {
		// The current count is read first. When no group row exists, nothing is written and the
		// Handler hears nothing.
		GroupInfo info = getGroupById(groupid);

		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);

		if (null != info) {
			// Example: count 5, diff 2 and isplus false give 3. diff is not range-checked, so a
			// negative diff moves the count the opposite way.
			int count = info.getCount();
			if (isplus) {
				count = count + diff;
			} else {
				count = count - diff;
			}
			ContentValues vs = new ContentValues();
			vs.put("count", count); //$NON-NLS-1$
			st.update(database, "im_group", vs, "groupid=? ", new String[] { groupid + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Sets the do-not-disturb flag of a group.
	 */
	public void updateGroupNoDisturb(String groupid, int isNoDisturb, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("isnodisturb", isNoDisturb); //$NON-NLS-1$
		// Stores the flag as given; the same column is copied for groups in migrateOldDatabase.
		st.update(database, "im_group", vs, "groupid=? ", new String[] { groupid + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Updates the notice of a session with its current unread count, or saves it if it does not exist yet.
	 */
	public void saveOrUpdateNotice(SessionInfo session, boolean isgroup, int what, Handler handler) {
		// A session with no message id or no sender is not stored, and its unread count is not
		// refreshed.
		if (StringUtils.isEmpty(session.getMessageId()) || StringUtils.isEmpty(session.getFrom())) {
			return;
		}
		// Any id above zero is taken to mean that the session's notice row exists.
		int _id = getNoticeId(session.getSessionId());
		// The unread field is filled from the group or person history before either path writes,
		// so an update and a fresh insert both carry it.
		session.setUnreadCount(isgroup ? getGroupUnreadId(session.getSessionId()) : getPersonUnreadId(session
				.getSessionId()));
		if (_id > 0) {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			// Updates use the compact content values; a missing row goes through saveNotice, which
			// writes the full SessionInfo.toContentValues set.
			ContentValues vs = SessionInfo.toContentValuesCompact(session);
			// task 17 writes through the template overloads without the database manager
			if (17 == what) {
				st.updateDirect("im_notcie_ms", vs, "sessionid=?", new String[] { "" + session.getSessionId() }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				st.update(database, "im_notcie_ms", vs, "sessionid=?", new String[] { "" + session.getSessionId() }, //$NON-NLS-1$ //$NON-NLS-2$
						what, handler);
			}

		} else {
			saveNotice(session, what, handler);
		}

	}

	/**
	 * Updates the notice of a session, or saves it if it does not exist yet.
	 */
	public void updateNoticeSession(SessionInfo session, boolean isgroup, int what, Handler handler) {
		// The same update-or-insert as saveOrUpdateNotice, but without the empty-field check or
		// the unread refresh. isgroup is not read.
		int _id = getNoticeId(session.getSessionId());
		if (_id > 0) {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			ContentValues values = SessionInfo.toContentValuesCompact(session);
			st.update(database, "im_notcie_ms", values, "sessionid=?", new String[] { "" + session.getSessionId() }, what, //$NON-NLS-1$ //$NON-NLS-2$
					handler);
		} else {
			saveNotice(session, what, handler);
		}
	}

	/**
	 * Updates the notice of a session, or saves it if it does not exist yet.
	 */
	public void saveNoticeIfExists(SessionInfo session, boolean isgroup, int what, Handler handler) {
		int _id = getNoticeId(session.getSessionId());
		// Behaves exactly like updateNoticeSession despite its name: an existing notice is updated
		// and a missing one is inserted through saveNotice.
		boolean exist = _id > 0;
		if (exist) {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			ContentValues values = SessionInfo.toContentValuesCompact(session);
			st.update(database, "im_notcie_ms", values, "sessionid=?", new String[] { "" + session.getSessionId() }, what, //$NON-NLS-1$ //$NON-NLS-2$
					handler);
		} else {
			saveNotice(session, what, handler);
		}
	}

	/**
	 * Saves a contact, replacing any earlier row of the same IM account.
	 */
	public long saveContact(EnterDetailInfo info, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// A null info or an empty account returns -1 before anything is written.
		if (info == null || StringUtils.isEmpty(info.im_account)) {
			return -1;
		}
		// Only non-empty fields are put, so an absent field is left out of the insert rather than
		// stored as an empty string.
		ContentValues vs = new ContentValues();
		if (StringUtils.isNotEmpty(info.im_account)) {
			vs.put("imaccount", info.im_account); //$NON-NLS-1$
		}
		if (StringUtils.isNotEmpty(info.mID)) {
			vs.put("memberid", info.mID); //$NON-NLS-1$
		}
		if (StringUtils.isNotEmpty(info.username)) {
			vs.put("username", info.username); //$NON-NLS-1$
		}
		if (StringUtils.isNotEmpty(info.mPhoto)) {
			vs.put("photo", info.mPhoto); //$NON-NLS-1$
		}
		if (StringUtils.isNotEmpty(info.mShortNamePY)) {
			vs.put("jianpin", info.mShortNamePY); //$NON-NLS-1$
		}
		if (StringUtils.isNotEmpty(info.mName)) {
			vs.put("displayname", info.mName); //$NON-NLS-1$
		}
		// The old row for the account is deleted first, with no Handler, so repeated saves of one
		// account don't pile up rows, and only the insert reports to handler.
		deleteContact(info.im_account, what, null);
		return st.insert(database, "im_contact", vs, what, handler); //$NON-NLS-1$
	}

	public int deleteContact(String imaccount, int what, Handler handler) {
		if (StringUtils.isEmpty(imaccount)) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.delete(database, "im_contact", "imaccount=?", new String[] { "" + imaccount }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Saves a person message.
	 */
	public long savePersonMsg(YuntxBaseMsg msginfo, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// A message with no sender is rejected with -1. An empty session id is still stored,
		// unlike in saveGroupMsg.
		if (StringUtils.isEmpty(msginfo.getFrom())) {
			return -1;
		} else {
			return st.insert(database, "im_person_his_ms", YuntxPersionMsg.getAllValue(msginfo), what, handler); //$NON-NLS-1$
		}

	}

	/**
	 * Saves a group message.
	 */
	public long saveGroupMsg(YuntxBaseMsg msginfo, int what, Handler handler) {
		// Both a session id and a sender are required; either one empty returns -1.
		if (StringUtils.isEmpty(msginfo.getSessionid()) || StringUtils.isEmpty(msginfo.getFrom())) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			if (17 == what) {
				return st.insertDirect("im_group_his_ms", YuntxGroupMsg.getallvalues(msginfo), what, handler); //$NON-NLS-1$
			}
			return st.insert(database, "im_group_his_ms", YuntxGroupMsg.getallvalues(msginfo), what, handler); //$NON-NLS-1$
		}

	}

	/**
	 * delete chat msgs
	 */
	public int deleteGroupMsgs(String sessionid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// An empty session id returns -1; otherwise the value SQLiteTemplate.delete reports is
		// returned. The other single-key deletes below follow the same pattern.
		if (StringUtils.isEmpty(sessionid)) {
			return -1;
		} else {
			return st.delete(database, "im_group_his_ms", "sessionid=?", new String[] { "" + sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * delete chat msgs
	 */
	public int deleteGroupMsgByMessageId(String messageId, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		if (StringUtils.isEmpty(messageId)) {
			return -1;
		} else {
			return st.delete(database, "im_group_his_ms", "messageid=?", new String[] { "" + messageId }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * delete chat msgs
	 */
	public int deletePersonMsgByMessageId(String messageId, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		if (StringUtils.isEmpty(messageId)) {
			return -1;
		} else {
			return st.delete(database, "im_person_his_ms", "messageid=?", new String[] { "" + messageId }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * delete chat msgs
	 */
	public int deletePersonMsgsBySession(String sessionid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		if (StringUtils.isEmpty(sessionid)) {
			return -1;
		} else {
			return st.delete(database, "im_person_his_ms", "sessionid=?", new String[] { "" + sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Saves the notice of a session.
	 */
	public long saveNotice(SessionInfo info, int what, Handler handler) {
		// A notice with no sender returns -1 and nothing is written.
		if (StringUtils.isEmpty(info.getFrom())) {
			return -1;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// With what 17, the row is inserted directly without removing the session's existing
		// notice rows. Any other code deletes them first (without a Handler) and then inserts,
		// which keeps one notice per session.
		if (17 == what) {
			return st.insertDirect("im_notcie_ms", SessionInfo.toContentValues(info), what, handler); //$NON-NLS-1$
		} else {
			deleteNoticeRows(info, what, null);
			return st.insert(database, "im_notcie_ms", SessionInfo.toContentValues(info), what, handler); //$NON-NLS-1$
		}

	}

	public int deleteNotice(String sessionid, boolean isgroup, int what, Handler handler) {
		// Both branches run the same query. isgroup only changes the path taken, and an empty
		// session id returns -1 either way.
		if (isgroup) {
			if (StringUtils.isEmpty(sessionid)) {
				return -1;
			} else {
				SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
				if (17 == what) {
					return st.deleteDirect("im_notcie_ms", " sessionid=? ", new String[] { "" + sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return st.delete(database, "im_notcie_ms", " sessionid=? ", new String[] { "" + sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (StringUtils.isEmpty(sessionid)) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			if (17 == what) {
				return st.deleteDirect("im_notcie_ms", " sessionid=? ", new String[] { "" + sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return st.delete(database, "im_notcie_ms", " sessionid=? ", new String[] { "" + sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	public int deleteNoticeRows(SessionInfo session, int what, Handler handler) {
		// Group sessions with an empty id return 0 and person sessions return -1; otherwise the
		// delete result is returned.
		if (session.getIsGroup() == 1) {
			return StringUtils.isEmpty(session.getSessionId()) ? 0 : SQLiteTemplate.getInstance(database, false).delete(database,
					"im_notcie_ms", " sessionid=? ", new String[] { "" + session.getSessionId() }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return StringUtils.isEmpty(session.getSessionId()) ? -1 : SQLiteTemplate.getInstance(database, false).delete(database,
				"im_notcie_ms", " sessionid=? ", new String[] { "" + session.getSessionId() }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the row id of the notice of a session.
	 */
	public int getNoticeId(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// saveOrUpdateNotice, updateNoticeSession and saveNoticeIfExists treat any result above
		// zero as proof that the row exists.
		return st.queryForInt("select _id from im_notcie_ms where sessionid=? ", new String[] { "" + sessionid }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int getUnreadNoticeCount() {
		try {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			// Counts notice rows whose unreadcount is not '0', which is a number of sessions, not
			// of messages. A null result or any exception gives 0.
			Integer _result = (Integer) st.queryForObject(
					new UnreadCountRowMapper(this),
					"select count(_id) from im_notcie_ms where unreadcount!=? ", new String[] { "0" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null == _result ? 0 : _result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}

	}

	/**
	 * Returns all notices, newest first.
	 */
	public List getAllNotices() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Newest ordertime first; the rows become SessionInfo objects through MsgInfoRowMapper.
		return st.queryForList(new MsgInfoRowMapper(this), "select * from im_notcie_ms order by ordertime desc", null); //$NON-NLS-1$
	}

	/**
	 * Returns one page of the group messages of a session.
	 */
	public List getGroupHistoryPage(String sessionid, int messageid, int pagesize) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// The session id is inlined as a quoted literal with each quote doubled, e.g. a'b becomes
		// 'a''b'. Rows come newest _id first, and the page is chosen by queryForPage from
		// messageid and pagesize.
		return st.queryForPage(new ImMsgRowMapper(this),
				"select * from im_group_his_ms where  sessionid='" + StringUtils.replace(sessionid, "'", "''") + "' order by _id desc", messageid, //$NON-NLS-1$ //$NON-NLS-2$
				pagesize);
	}

	public List getGroupMsgsSince(String sessionid, long timestart) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// timestart is a long, so the inlined literal holds only digits and an optional sign; e.g.
		// 1000 gives timestamp >= '1000'. Results come newest first.
		return st.queryForList(
				new GroupMsgsSinceRowMapper(this),
				"select * from im_group_his_ms where sessionid = ? and timestamp >= '" + timestart //$NON-NLS-1$
						+ "'  order by timestamp desc", new String[] { "" + sessionid }); //$NON-NLS-1$

	}

	public Integer getGroupMsgId(String sessionid, long timestart) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// No order is given, so when several rows match, which _id queryForInt returns is not
		// fixed by this query.
		return st.queryForInt(
				"select _id from im_group_his_ms where sessionid = ? and timestamp >= '" + timestart //$NON-NLS-1$
						+ "'", new String[] { "" + sessionid }); //$NON-NLS-1$

	}

	/**
	 * Returns the person message with the given id.
	 */
	public YuntxBaseMsg getPersonMsgByMessageId(String messageid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Expects at most one row per message id; queryForObject maps the row it finds with the
		// person-message factory.
		return (YuntxBaseMsg) st.queryForObject(new PersonMsgRowMapper(this),
				"select * from im_person_his_ms where messageid = ?", new String[] { "" + messageid }); //$NON-NLS-1$

	}

	/**
	 * Returns the group message with the given id.
	 */
	public YuntxBaseMsg getGroupMsgByMessageId(String messageid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return (YuntxBaseMsg) st.queryForObject(new GroupMsgRowMapper(this),
				"select * from im_group_his_ms where messageid = ?", new String[] { "" + messageid }); //$NON-NLS-1$

	}

	public YuntxBaseMsg getLatestPersonMsg(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// limit 0,1 keeps only the newest row of the session by timestamp.
		return (YuntxBaseMsg) st
				.queryForObject(new LatestPersonMsgRowMapper(this),
						"select * from im_person_his_ms where sessionid = ? order by timestamp desc  limit 0,1", //$NON-NLS-1$
						new String[] { "" + sessionid });
	}

	public YuntxBaseMsg getLatestPersonMsgFromOther(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Group ids short-circuit to null. For a person session, the query takes the newest row
		// sent from the session id whose otherisread is not 2 and whose body type is neither 4 nor
		// 13.
		return ImMessageUtils.isGroupId(sessionid) ? null : (YuntxBaseMsg) st
				.queryForObject(new LatestOtherPersonMsgRowMapper(this),
						"select * from im_person_his_ms where sessionid = ? and otherisread != ? and _from = ? and messagebodytype != ? and messagebodytype !=? order by timestamp desc  limit 0,1", //$NON-NLS-1$
						new String[] { sessionid, "2", sessionid + "", "4", "13" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List getGroupPuzzles(String groupid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Only the first 50 avatar rows, ordered by imaccount, are returned.
		return st.queryForList(
				new GroupDetailRowMapper(this),
				"select * from im_group_puzzle where  groupid =? order by imaccount limit 0,50"//$NON-NLS-1$
				, new String[] { "" + groupid });
	}

	public List getGroupMembers(String groupid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Every member row of the group, ordered by imaccount; the rows become GroupMemberInfo
		// without avatars.
		return st.queryForList(new GroupInfoRowMapper(this),
				"select * from im_group_user where  groupid =? order by imaccount", new String[] { "" + groupid }); //$NON-NLS-1$
	}

	/**
	 * Returns one page of the person messages of a session.
	 */
	public List getPersonHistoryPage(String sessionid, int messageid, int pagesize) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// The same quote doubling and paging as getGroupHistoryPage, over the person history.
		return st.queryForPage(new PersonHistoryPageRowMapper(this),
				"select * from im_person_his_ms where  sessionid ='" + StringUtils.replace(sessionid, "'", "''") + "' order by _id desc", messageid, //$NON-NLS-1$ //$NON-NLS-2$
				pagesize);
	}

	public List getPersonMsgsSince(String sessionid, long timestart) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return st.queryForList(
				new PersonMsgsSinceRowMapper(this),
				"select * from im_person_his_ms where sessionid = ? and timestamp >= '" + timestart //$NON-NLS-1$
						+ "'  order by timestamp desc", new String[] { "" + sessionid }); //$NON-NLS-1$

	}

	public YuntxBaseMsg getLatestGroupMsg(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return (YuntxBaseMsg) st
				.queryForObject(new LatestGroupMsgRowMapper(this),
						"select * from im_group_his_ms where sessionid = ?  order by timestamp desc  limit 0,1", //$NON-NLS-1$
						new String[] { "" + sessionid });
	}

	/**
	 * Returns the unread person messages of a session, newest first.
	 */
	public List getUnreadPersonMsgs(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Rows still at isread 0, i.e. not yet flagged by markPersonMsgsRead, newest first.
		return st.queryForList(new UnreadPersonMsgRowMapper(this),
				"select * from im_person_his_ms  where  sessionid =? and  isread = '0' order by timestamp desc", new String[] { "" + sessionid }); //$NON-NLS-1$
	}

	/**
	 * Returns the unread group messages of a session, newest first.
	 */
	public List getUnreadGroupMsgs(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Rows not yet flagged by markGroupMsgsRead, newest first.
		return st.queryForList(new UnreadGroupMsgRowMapper(this), "select * from im_group_his_ms  where  sessionid =?" //$NON-NLS-1$
				+ " and  isread = '0' order by timestamp desc", new String[] { "" + sessionid }); //$NON-NLS-1$
	}

	public List getAllGroups() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Groups sorted by groupid in ascending order.
		return st.queryForList(new GroupListRowMapper(this), "select * from im_group order by groupid asc ", null); //$NON-NLS-1$
	}

	public void clearUnreadCount(final String sessionid, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		ContentValues vs = new ContentValues();
		vs.put("unreadcount", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		// Writes the text "0", so getUnreadNoticeCount stops counting this session.
		st.update(database, "im_notcie_ms", vs, "sessionid=? ", new String[] { sessionid }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Integer getPersonUnreadId(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Looks up an _id among the session's rows still at isread 0; queryForInt decides what is
		// returned when no row or several rows match.
		return st.queryForInt("select _id from im_person_his_ms where sessionid =? and isread =?", new String[] { sessionid, "0" }); //$NON-NLS-1$ //$NON-NLS-2$

	}

	public Integer getGroupUnreadId(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return st.queryForInt("select _id from im_group_his_ms where sessionid =? and isread =?", new String[] { sessionid, "0" }); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * get the failed msgs
	 */
	public List getFailedPersonMsgs() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Person rows with messagestate '3', oldest first.
		return st.queryForList(new FailedPersonMsgRowMapper(this), "select * from im_person_his_ms where  messagestate = '3'" //$NON-NLS-1$
				+ "order by timestamp asc", null); //$NON-NLS-1$
	}

	/**
	 * get the failed msgs
	 */
	public List getFailedGroupMsgs() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Group rows with messagestate '3', newest first, the opposite order to the person query.
		return st.queryForList(new FailedGroupMsgRowMapper(this), "select * from im_group_his_ms where  messagestate = '3'" //$NON-NLS-1$
				+ "order by timestamp desc", null); //$NON-NLS-1$
	}

	/**
	 * Returns the voice messages of a session.
	 */
	public List getVoiceMsgs(boolean isgroup, String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Body type 2 rows of the session, oldest first, taken from the group or person history
		// depending on isgroup.
		return isgroup ? st.queryForList(new GroupVoiceMsgRowMapper(this),
				"select * from im_group_his_ms  where  sessionid =?" + //$NON-NLS-1$
						" and  messagebodytype = '2' order by timestamp", new String[] { "" + sessionid }) : st.queryForList( //$NON-NLS-1$
				new PersonVoiceMsgRowMapper(this), "select * from im_person_his_ms  where  sessionid =? and  messagebodytype = '" + //$NON-NLS-1$
						"2' order by timestamp", new String[] { "" + sessionid }); //$NON-NLS-1$

	}

	/**
	 * Returns all offline messages.
	 */
	public List getAllOfflineMsgs() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Offline rows are read with the group-message factory, matching saveOfflineMsg, which
		// writes them with YuntxGroupMsg.getallvalues.
		return st.queryForList(new MessageCursorMapper(this), "select * from im_offline_message", null); //$NON-NLS-1$
	}

	/**
	 * Saves a group, replacing any earlier row of the same group.
	 */
	public long saveGroup(GroupInfo groupinfo, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Deleting by group id first, with no Handler, keeps one row per group id; only the insert
		// reports to handler.
		deleteGroup(groupinfo.getGroupId(), what, null);
		return st.insert(database, "im_group", GroupInfo.toContentValues(groupinfo), what, handler); //$NON-NLS-1$
	}

	/**
	 * Saves a group member and its avatar, replacing any earlier rows.
	 */
	public Long replaceGroupUser(GroupMemberInfo gmember, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Both the member row and its avatar row are replaced. The two deletes run without a
		// Handler, then the avatar row and the member row are inserted, and only the member
		// insert's id is returned.
		st.delete(database, "im_group_user", " groupid=? and imaccount=? ", new String[] { gmember.getGroupId() + "", //$NON-NLS-1$ //$NON-NLS-2$
				gmember.getImAccount() + "" }, what, null); //$NON-NLS-1$
		st.delete(database, "im_group_puzzle", " groupid=? and imaccount=? ", new String[] { gmember.getGroupId() + "", //$NON-NLS-1$ //$NON-NLS-2$
				gmember.getImAccount() + "" }, what, null); //$NON-NLS-1$
		st.insert(database, "im_group_puzzle", GroupMemberInfo.toContentValuesWithAvatar(gmember), what, handler); //$NON-NLS-1$
		return st.insert(database, "im_group_user", GroupMemberInfo.toContentValues(gmember), what, handler); //$NON-NLS-1$
	}

	/**
	 * Saves the avatar of a group member, replacing any earlier row.
	 */
	public Long replaceGroupPuzzle(GroupMemberInfo gmember, int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Replaces only the avatar row, leaving the member row in im_group_user untouched.
		st.delete(database, "im_group_puzzle", " groupid=? and imaccount=? ", new String[] { gmember.getGroupId() + "", //$NON-NLS-1$ //$NON-NLS-2$
				gmember.getImAccount() + "" }, what, null); //$NON-NLS-1$
		return st.insert(database, "im_group_puzzle", GroupMemberInfo.toContentValuesWithAvatar(gmember), what, handler); //$NON-NLS-1$

	}

	public long deleteGroupUser(String groupid, String imaccout, int what, Handler handler) {
		// Both ids are required; either one empty returns -1 and nothing is deleted.
		if (!StringUtils.isEmpty(groupid) && !StringUtils.isEmpty(imaccout)) {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.delete(database, "im_group_user", " groupid=? and imaccount=? ", //$NON-NLS-1$ //$NON-NLS-2$
					new String[] { groupid + "", imaccout + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return -1;
		}
	}

	/**
	 * Deletes the avatar of a group member.
	 */
	public long deleteGroupPuzzle(String groupid, String imaccout, int what, Handler handler) {
		// The same guard as deleteGroupUser, applied to the avatar table.
		if (!StringUtils.isEmpty(groupid) && !StringUtils.isEmpty(imaccout)) {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.delete(database, "im_group_puzzle", " groupid=? and imaccount=? ", //$NON-NLS-1$ //$NON-NLS-2$
					new String[] { groupid + "", imaccout + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return -1;
		}
	}

	/**
	 * delete all group
	 */
	public long deleteAllGroups(int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// The condition _id is not null matches every row, so this empties the group table; the
		// three deleteAll methods below use the same trick.
		return st.delete(database, "im_group", " _id is not null", null, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * clear all group msgs
	 */
	public long deleteAllGroupMsgs(int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return st.delete(database, "im_group_his_ms", "_id is not null", null, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * clear all person msgs
	 */
	public long deleteAllPersonMsgs(int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return st.delete(database, "im_person_his_ms", "_id is not null", null, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * clear all notices
	 */
	public long deleteAllNotices(int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		return st.delete(database, "im_notcie_ms", "_id is not null", null, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Deletes a group.
	 */
	public int deleteGroup(String gid, int what, Handler handler) {
		// An empty id returns -1. Member and avatar rows of the group are not touched here.
		if (StringUtils.isEmpty(gid)) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.delete(database, "im_group", " groupid=? ", new String[] { gid + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	public long deleteGroupMembers(String gid, int what, Handler handler) {
		if (StringUtils.isEmpty(gid)) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.delete(database, "im_group_user", " groupid=?", new String[] { gid + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	public long deleteGroupPuzzles(String gid, int what, Handler handler) {
		if (StringUtils.isEmpty(gid)) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.delete(database, "im_group_puzzle", " groupid=?", new String[] { gid + "" }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		}

	}

	public long saveOfflineMsg(YuntxBaseMsg msg, int what, Handler handler) {
		// Needs a session id and a sender. The row is written with the group-message value set,
		// and always through insertDirect whatever what is.
		if (StringUtils.isEmpty(msg.getSessionid()) || StringUtils.isEmpty(msg.getFrom())) {
			return -1;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			return st.insertDirect("im_offline_message", YuntxGroupMsg.getallvalues(msg), what, handler); //$NON-NLS-1$
		}

	}

	public long deleteAllOfflineMsgs(int what, Handler handler) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Empties the offline table through deleteDirect, the overload without the database
		// argument.
		return st.deleteDirect("im_offline_message", "_id is not null", null, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the notice of a session.
	 */
	public SessionInfo getNoticeBySession(String sessionid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Expects at most one notice per session, which saveNotice keeps for every code except 17.
		return (SessionInfo) st.queryForObject(new MsgInfoListRowMapper(this),
				"select * from im_notcie_ms where sessionid=? ", new String[] { "" + sessionid }); //$NON-NLS-1$ //$NON-NLS-2$

	}

	public List getContactsByAccounts(String ims) {
		// An empty string returns null, not an empty list, so callers must check for null.
		if (StringUtils.isEmpty(ims)) {
			return null;
		} else {
			SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
			// The comma-separated accounts become an inlined IN list, e.g. "a1,b'2" gives
			// imaccount in ('a1','b''2'). String.split drops trailing empty pieces, so "a1,"
			// yields only 'a1'.
			return st.queryForList(new EnterDetailRowMapper(this), "select * from im_contact where  imaccount in " + toSqlInList(Arrays.asList(ims.split(","))) + " ", null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Each item is wrapped in single quotes with inner quotes doubled, and the items are joined by
	 * commas inside parentheses. An empty list gives "()".
	 */
	private static String toSqlInList(List<String> items) {
		StringBuilder sb = new StringBuilder();
		sb.append("("); //$NON-NLS-1$
		int length = items.size();
		for (int i = 0; i < length; i++) {
			sb.append("'"); //$NON-NLS-1$
			sb.append(StringUtils.replace(items.get(i), "'", "''"));
			sb.append("'"); //$NON-NLS-1$
			if (i < length - 1) {
				sb.append(","); //$NON-NLS-1$
			}
		}
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	public GroupInfo getGroupById(String gid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// Matching is by groupid; the order by clause only matters if several rows share one id.
		return (GroupInfo) st
				.queryForObject(new ChannelInfoRowMapper(this), "select * from im_group where groupid=? order by groupid", new String[] { "" + gid }); //$NON-NLS-1$
	}

	public ArrayList searchGroupsByName(String name) {

		// Each % is escaped with the '/' character declared in the query, so a typed % matches
		// literally; e.g. 50% becomes the pattern %50/%%.
		String name1 = name.replace("%", "/%"); //$NON-NLS-1$ //$NON-NLS-2$

		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);

		return (ArrayList) st.queryForList(new GroupSearchRowMapper(this), "select * from im_group where name like ? escape '/'", //$NON-NLS-1$
				new String[] { "%" + name1 + "%" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Reads the six im_contact columns that saveContact writes into a new EnterDetailInfo. It is
	 * static, so it needs no instance.
	 */
	public static EnterDetailInfo cursorToEnterDetailInfo(Cursor cs) {
		EnterDetailInfo detailinfo = new EnterDetailInfo();
		detailinfo.im_account = cs.getString(cs.getColumnIndex("imaccount")); //$NON-NLS-1$
		detailinfo.mID = cs.getString(cs.getColumnIndex("memberid")); //$NON-NLS-1$
		detailinfo.mName = cs.getString(cs.getColumnIndex("displayname")); //$NON-NLS-1$
		detailinfo.username = cs.getString(cs.getColumnIndex("username")); //$NON-NLS-1$
		detailinfo.mPhoto = cs.getString(cs.getColumnIndex("photo")); //$NON-NLS-1$
		detailinfo.mShortNamePY = cs.getString(cs.getColumnIndex("jianpin")); //$NON-NLS-1$
		return detailinfo;
	}

	/**
	 * The row mappers below all ignore their manager argument and reach the enclosing object's
	 * cursor helpers through the inner-class link. Many share a target type and differ only in
	 * name.
	 */
	private class EnterDetailRowMapper implements RowMapper {

		private EnterDetailRowMapper(ImDataManager manager) {
		}

		public EnterDetailInfo mapRow(Cursor cs, int rowNum) {
			return cursorToEnterDetailInfo(cs);
		}
	}

	private class ChannelInfoRowMapper implements RowMapper {
		private ChannelInfoRowMapper(ImDataManager manager) {
		}

		public GroupInfo mapRow(Cursor cs, int rowNum) {
			return cursorToGroupInfo(cs);
		}
	}

	private class GroupListRowMapper implements RowMapper {
		private GroupListRowMapper(ImDataManager manager) {
		}

		public GroupInfo mapRow(Cursor cs, int rowNum) {
			return cursorToGroupInfo(cs);
		}
	}

	private class GroupSearchRowMapper implements RowMapper {
		private GroupSearchRowMapper(ImDataManager manager) {
		}

		public GroupInfo mapRow(Cursor cs, int rowNum) {
			return cursorToGroupInfo(cs);
		}
	}

	private class GroupInfoRowMapper implements RowMapper {
		private GroupInfoRowMapper(ImDataManager manager) {
		}

		public GroupMemberInfo mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMember(cs);
		}
	}

	private class GroupDetailRowMapper implements RowMapper {
		private GroupDetailRowMapper(ImDataManager manager) {
		}

		public GroupMemberInfo mapRow(Cursor cs, int rowNum) {
			return cursorToGroupPuzzle(cs);
		}
	}

	/**
	 * Reads column 0 as an int, which is where count(_id) sits in getUnreadNoticeCount's query.
	 */
	private class UnreadCountRowMapper implements RowMapper {
		private UnreadCountRowMapper(ImDataManager manager) {
		}

		public Integer mapRow(Cursor cs, int rowNum) {
			return cs.getInt(0);
		}
	}

	private class ImMsgRowMapper implements RowMapper {
		private ImMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class UnreadGroupMsgRowMapper implements RowMapper {
		private UnreadGroupMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class GroupMsgRowMapper implements RowMapper {
		private GroupMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class LatestGroupMsgRowMapper implements RowMapper {
		private LatestGroupMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class GroupMsgsSinceRowMapper implements RowMapper {

		private GroupMsgsSinceRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class LatestOtherPersonMsgRowMapper implements RowMapper {
		private LatestOtherPersonMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class PersonHistoryPageRowMapper implements RowMapper {
		private PersonHistoryPageRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class PersonMsgRowMapper implements RowMapper {
		private PersonMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class UnreadPersonMsgRowMapper implements RowMapper {
		private UnreadPersonMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class LatestPersonMsgRowMapper implements RowMapper {
		private LatestPersonMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class GroupVoiceMsgRowMapper implements RowMapper {
		private GroupVoiceMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class PersonVoiceMsgRowMapper implements RowMapper {
		private PersonVoiceMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class PersonMsgsSinceRowMapper implements RowMapper {
		private PersonMsgsSinceRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class FailedPersonMsgRowMapper implements RowMapper {
		private FailedPersonMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class FailedGroupMsgRowMapper implements RowMapper {
		private FailedGroupMsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	/**
	 * Maps offline rows with the group-message factory, matching how saveOfflineMsg writes them.
	 */
	private class MessageCursorMapper implements RowMapper {
		private MessageCursorMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	private class MsgDetailRowMapper implements RowMapper {
		private MsgDetailRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	/**
	 * Turns notice rows into SessionInfo; MsgInfoListRowMapper does the same for the single-row
	 * lookup.
	 */
	private class MsgInfoRowMapper implements RowMapper {
		private MsgInfoRowMapper(ImDataManager manager) {
		}

		public SessionInfo mapRow(Cursor cs, int rowNum) {
			return cursorToNoticeInfo(cs);
		}
	}

	private class MsgInfoListRowMapper implements RowMapper {
		private MsgInfoListRowMapper(ImDataManager manager) {
		}

		public SessionInfo mapRow(Cursor cs, int rowNum) {
			return cursorToNoticeInfo(cs);
		}
	}

	private class MsgListRowMapper implements RowMapper {
		private MsgListRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToPersonMsg(cs);
		}
	}

	private class MsgRowMapper implements RowMapper {
		private MsgRowMapper(ImDataManager manager) {
		}

		public YuntxBaseMsg mapRow(Cursor cs, int rowNum) {
			return cursorToGroupMsg(cs);
		}
	}

	/**
	 * Groups messages by session, keyed by the chat info of each session in first-seen order.
	 */
	public LinkedHashMap groupMsgsBySession(List<YuntxBaseMsg> oldmsgs) {
		// Insertion order is kept, so sessions appear in the order in which their first message
		// appears in oldmsgs.
		LinkedHashMap infoHashMap = new LinkedHashMap();
		// One GoMessageChatActivityInfo is cached per session id, so the same key object is reused
		// for every message of that session.
		HashMap sessionInfoHashMap = new HashMap();

		// Holds one message list per session id. The same list object is also the value in
		// infoHashMap, so later additions show up there.
		HashMap nummsgMap = new HashMap();
		for (int i = 0; i < oldmsgs.size(); i++) {
			if (!sessionInfoHashMap.containsKey(oldmsgs.get(i).getSessionid())) {
				Object temp;
				// isGroupId sets the first constructor flag; "Search" and the session id are
				// passed the same way in both cases.
				if (ImMessageUtils.isGroupId(oldmsgs.get(i).getSessionid())) {
					temp = new GoMessageChatActivityInfo(true, "Search", oldmsgs.get(i).getSessionid(), oldmsgs.get( //$NON-NLS-1$
							i).getSessionname(), oldmsgs.get(i).getSessionid());

				} else {
					temp = new GoMessageChatActivityInfo(false, "Search", oldmsgs.get(i).getSessionid(), oldmsgs.get( //$NON-NLS-1$
							i).getSessionname(), oldmsgs.get(i).getSessionid());
				}
				sessionInfoHashMap.put(oldmsgs.get(i).getSessionid(), temp);
			}
			if (!nummsgMap.containsKey(oldmsgs.get(i).getSessionid())) {
				ArrayList nummsg = new ArrayList();
				nummsgMap.put(oldmsgs.get(i).getSessionid(), nummsg);
			}
			// Example: messages from sessions A, B, A give {infoA: [m1, m3], infoB: [m2]}, with
			// the keys in that order.
			if (!infoHashMap.containsKey(sessionInfoHashMap.get(oldmsgs.get(i).getSessionid()))) {
				infoHashMap
						.put(sessionInfoHashMap.get(oldmsgs.get(i).getSessionid()), nummsgMap.get(oldmsgs.get(i).getSessionid()));
			}

			((List) nummsgMap.get(oldmsgs.get(i).getSessionid())).add(oldmsgs.get(i));

		}

		return infoHashMap;

	}

	/**
	 * Searches person messages other than notices (body type 10) by keyword, grouped by session.
	 */
	public LinkedHashMap searchPersonMsgs(String keyWord) {

		// Only % is escaped, using the '/' escape character declared in the query below.
		String keyWord1 = keyWord.replace("%", "/%"); //$NON-NLS-1$ //$NON-NLS-2$

		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		List popular;

		popular = new ArrayList();
		// Body type 10 is left out. Rows come oldest first, which fixes the order of sessions in
		// the returned map.
		popular = st
				.queryForList(new MsgListRowMapper(this),
						"select * from im_person_his_ms where text like ? escape '/'  and messagebodytype!=?  order by timestamp", //$NON-NLS-1$
						new String[] { "%" + keyWord1 + "%", "10" }); //$NON-NLS-1$ //$NON-NLS-2$

		return groupMsgsBySession(popular);

	}

	/**
	 * Searches person messages and group text messages by keyword.
	 */
	public LinkedHashMap searchAllMsgs(String keyWord) {

		String keyWord1 = keyWord.replace("%", "/%"); //$NON-NLS-1$ //$NON-NLS-2$
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		List<YuntxBaseMsg> popular;

		// Person rows of any body type come first, then group rows of body type 1 are appended to
		// the same list. In the grouped result, person sessions therefore come before group
		// sessions unless a session id appears in both.
		popular = st.queryForList(new MsgListRowMapper(this),
				"select * from im_person_his_ms where text like ? escape '/'  order by timestamp", //$NON-NLS-1$
				new String[] { "%" + keyWord1 + "%" }); //$NON-NLS-1$ //$NON-NLS-2$

		popular.addAll(st.queryForList(new MsgDetailRowMapper(this),
				"select * from im_group_his_ms where text like ? escape '/'  and messagebodytype=?  order by timestamp", //$NON-NLS-1$
				new String[] { "%" + keyWord1 + "%", "1" })); //$NON-NLS-1$ //$NON-NLS-2$

		LinkedHashMap msgInfo = groupMsgsBySession(popular);

		return msgInfo;

	}

	public void deleteMessagesBefore(int what, Handler handler, String time) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(database, false);
		// time is compared with <=, so rows stamped exactly at time are deleted too. The four
		// deletes are separate calls, and each one reports to handler.
		st.delete(database, "im_person_his_ms", " timestamp <= ?", new String[] { "" + time }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		st.delete(database, "im_group_his_ms", " timestamp <= ?", new String[] { "" + time }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		st.delete(database, "im_notcie_ms", " timestamp <= ?", new String[] { "" + time }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$
		st.delete(database, "im_offline_message", " timestamp <= ?", new String[] { "" + time }, what, handler); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Resets unfinished media states and deletes the temporary IM files.
	 */
	public void clearTempFiles(int what, Handler handler) {
		// The database states are reset before the files are removed.
		resetFailedMediaStatus(what, handler);
		
		File filetem = new File(AppUtils.getDirectoryPath("im_files") + "/temp/"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only plain files directly inside temp are deleted. Subdirectories are kept, and
		// File.delete on a directory that still has entries returns false and leaves it in place.
		if (filetem.exists() && filetem.isDirectory()) {
			File[] listfiles = filetem.listFiles();
			if (listfiles == null || listfiles.length == 0) {
				filetem.delete();
			} else {
				for (File temfile : listfiles) {
					if (temfile.isFile()) {
						temfile.delete();
					}
				}
				filetem.delete();
			}
		}
	}

	/**
	 * Opens the IM database and, if the old database file exists, copies its tables into it and deletes the old file.
	 */
	public synchronized void migrateOldDatabase() {
		// grpNm names the file that is attached and later deleted, while oldDbName names the file
		// opened as the main database.
		String grpNm = ImDbHelper.getAccountDbName();
		String oldDbName = ImDbHelper.getEncryptedAccountDbName();
		database = ImDbManager.getInstance(context, oldDbName);
		// The password is set on the manager before getWritableDatabase opens anything.
		database.setPassword(GlobalSet.ENKEY);

		// Migration runs only while the grpNm file exists. Deleting that file at the end makes
		// later constructions skip this whole block.
		if (database.getHelper().getDatabaseFile(grpNm).exists()) {

			SQLiteDatabase instance = database.getWritableDatabase();
			// The other file is attached under the schema name sourceLibIM, so each insert below
			// can select from its tables in the same statement.
			instance.execSQL("attach '" + database.getHelper().getDatabaseFile(grpNm) + "' as sourceLibIM key '';");
			StringBuilder insertMessagesQuery = new StringBuilder();
			// Each column list is written twice, once for insert and once for select, and the two
			// must stay in the same order. _id is not listed, so copied rows don't keep their
			// source _id values.
			insertMessagesQuery.append("insert into ").append("im_person_his_ms").append("(") //$NON-NLS-1$
					.append("messageid" //$NON-NLS-1$
			).append(",sessionid").append(",sessionname").append(",_from").append(",sendername").append(",_to") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",timestamp").append(",messagebodytype").append(",messagestate").append(",text").append(",filename") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",filelength").append(",localpath").append(",remotepath").append(",mediadownloadstatus").append(",progress") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					.append(",duration").append(",isplay").append(",isread").append(",thumbnaildownloadstatus") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append(",thumbnaillocalpath").append(",thumbnailremotepath").append(",userdata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
					.append("messageid" //$NON-NLS-1$
					).append(",sessionid").append(",sessionname").append(",_from").append(",sendername").append(",_to") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",timestamp").append(",messagebodytype").append(",messagestate").append(",text").append(",filename") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",filelength").append(",localpath").append(",remotepath").append(",mediadownloadstatus").append(",progress") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					.append(",duration").append(",isplay").append(",isread").append(",thumbnaildownloadstatus") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append(",thumbnaillocalpath").append(",thumbnailremotepath").append(",userdata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(" from sourceLibIM.").append("im_person_his_ms"); //$NON-NLS-1$
			// An exception from any execSQL stops the migration before the file is deleted and
			// propagates out of the constructor.
			instance.execSQL(insertMessagesQuery.toString());

			// group messages

			insertMessagesQuery = new StringBuilder();
			// The same column list as the person history, copied into the group history.
			insertMessagesQuery.append("insert into ").append("im_group_his_ms").append("(") //$NON-NLS-1$ //$NON-NLS-2$
					.append("messageid" //$NON-NLS-1$
			).append(",sessionid").append(",sessionname").append(",_from").append(",sendername").append(",_to") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",timestamp").append(",messagebodytype").append(",messagestate").append(",text").append(",filename") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",filelength").append(",localpath").append(",remotepath").append(",mediadownloadstatus").append(",progress") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					.append(",duration").append(",isplay").append(",isread").append(",thumbnaildownloadstatus") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append(",thumbnaillocalpath").append(",thumbnailremotepath").append(",userdata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
					.append("messageid" //$NON-NLS-1$
					).append(",sessionid").append(",sessionname").append(",_from").append(",sendername").append(",_to") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",timestamp").append(",messagebodytype").append(",messagestate").append(",text").append(",filename") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",filelength").append(",localpath").append(",remotepath").append(",mediadownloadstatus").append(",progress") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					.append(",duration").append(",isplay").append(",isread").append(",thumbnaildownloadstatus") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append(",thumbnaillocalpath").append(",thumbnailremotepath").append(",userdata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(" from sourceLibIM.").append("im_group_his_ms"); //$NON-NLS-1$
			instance.execSQL(insertMessagesQuery.toString());

			// session
			insertMessagesQuery = new StringBuilder();
			// Notice rows are copied with their group flag, do-not-disturb flag, draft, order time
			// and unread count.
			insertMessagesQuery.append("insert into ").append("im_notcie_ms").append("(") //$NON-NLS-1$ //$NON-NLS-2$
					.append("sessionid") //$NON-NLS-1$
					.append(",messageid").append(",sessionname").append(",_from").append(",sendername").append(",isgroup") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",isnodisturb").append(",messagebodytype").append(",messagestate").append(",text").append(",draft") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",ordertime").append(",timestamp").append(",unreadcount"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
					.append("sessionid") //$NON-NLS-1$
					.append(",messageid").append(",sessionname").append(",_from").append(",sendername").append(",isgroup") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",isnodisturb").append(",messagebodytype").append(",messagestate").append(",text").append(",draft") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					.append(",ordertime").append(",timestamp").append(",unreadcount"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(" from sourceLibIM.").append("im_notcie_ms"); //$NON-NLS-1$
			instance.execSQL(insertMessagesQuery.toString());

			// group
			insertMessagesQuery = new StringBuilder();
			// Group rows keep their groupid, so saveGroup and deleteGroup keep matching them after
			// the copy.
			insertMessagesQuery.append("insert into ").append("im_group").append("(") //$NON-NLS-1$ //$NON-NLS-2$
					.append("groupid"); //$NON-NLS-1$

			insertMessagesQuery.append(",isdiscuss").append(",name").append(",type").append(",permission") //$NON-NLS-1$
					.append(",owner").append(",declared").append(",count").append(",isnodisturb").append(",createtime") //$NON-NLS-1$
					.append(",updatetime"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
					.append("groupid"); //$NON-NLS-1$

			insertMessagesQuery.append(",isdiscuss").append(",name").append(",type").append(",permission") //$NON-NLS-1$
					.append(",owner").append(",declared").append(",count").append(",isnodisturb").append(",createtime") //$NON-NLS-1$
					.append(",updatetime"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			insertMessagesQuery.append(" from sourceLibIM.").append("im_group"); //$NON-NLS-1$
			instance.execSQL(insertMessagesQuery.toString());

			// group user
			insertMessagesQuery = new StringBuilder();
			// Only groupid and imaccount are copied for members.
			insertMessagesQuery.append("insert into ").append("im_group_user").append("(") //$NON-NLS-1$ //$NON-NLS-2$
					.append("groupid"); //$NON-NLS-1$
			insertMessagesQuery.append(",imaccount"); //$NON-NLS-1$

			insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
					.append("groupid"); //$NON-NLS-1$
			insertMessagesQuery.append(",imaccount"); //$NON-NLS-1$
			insertMessagesQuery.append(" from sourceLibIM.").append("im_group_user"); //$NON-NLS-1$
			instance.execSQL(insertMessagesQuery.toString());

			// contact, only if the old database has the table
			Cursor ca = instance.rawQuery("select sql from sourceLibIM.sqlite_master where type='table' and name=?", //$NON-NLS-1$
					new String[] { "im_contact" });
			// The sqlite_master lookup returns the table's CREATE text. A non-empty value means
			// the old file has im_contact; otherwise the copy is skipped.
			if (ca != null) {
				String pkDefinition = null;
				if (ca.moveToNext()) {
					String sql = ca.getString(0);
					pkDefinition = sql;

				}
				// The cursor is closed whether or not a row came back, and before the insert runs.
				ca.close();

				if (StringUtils.isNotEmpty(pkDefinition)) {
					insertMessagesQuery = new StringBuilder();
					insertMessagesQuery.append("insert into ").append("im_contact").append("(") //$NON-NLS-1$ //$NON-NLS-2$
							.append("imaccount"); //$NON-NLS-1$
					insertMessagesQuery.append(",memberid"); //$NON-NLS-1$
					insertMessagesQuery.append(",username"); //$NON-NLS-1$
					insertMessagesQuery.append(",displayname"); //$NON-NLS-1$
					insertMessagesQuery.append(",photo"); //$NON-NLS-1$
					insertMessagesQuery.append(",jianpin"); //$NON-NLS-1$

					insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
							.append("imaccount"); //$NON-NLS-1$
					insertMessagesQuery.append(",memberid"); //$NON-NLS-1$
					insertMessagesQuery.append(",username"); //$NON-NLS-1$
					insertMessagesQuery.append(",displayname"); //$NON-NLS-1$
					insertMessagesQuery.append(",photo"); //$NON-NLS-1$
					insertMessagesQuery.append(",jianpin"); //$NON-NLS-1$
					insertMessagesQuery.append(" from sourceLibIM.").append("im_contact"); //$NON-NLS-1$
					instance.execSQL(insertMessagesQuery.toString());
				}

			}

			// group puzzle
			ca = instance.rawQuery("select sql from sourceLibIM.sqlite_master where type='table' and name=?", //$NON-NLS-1$
					new String[] { "im_group_puzzle" });
			// The same existence check, for the avatar table.
			if (ca != null) {
				String pkDefinition = null;
				if (ca.moveToNext()) {
					String sql = ca.getString(0);
					pkDefinition = sql;
				}
				ca.close();

				if (StringUtils.isNotEmpty(pkDefinition)) {
					insertMessagesQuery = new StringBuilder();
					// The bitmap column is copied along with the two ids.
					insertMessagesQuery.append("insert into ").append("im_group_puzzle").append("(") //$NON-NLS-1$ //$NON-NLS-2$
							.append("groupid"); //$NON-NLS-1$
					insertMessagesQuery.append(",imaccount"); //$NON-NLS-1$
					insertMessagesQuery.append(",bitmap"); //$NON-NLS-1$

					insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
							.append("groupid"); //$NON-NLS-1$
					insertMessagesQuery.append(",imaccount"); //$NON-NLS-1$
					insertMessagesQuery.append(",bitmap"); //$NON-NLS-1$
					insertMessagesQuery.append(" from sourceLibIM.").append("im_group_puzzle"); //$NON-NLS-1$
					instance.execSQL(insertMessagesQuery.toString());
				}

			}

			// offline message
			ca = instance.rawQuery("select sql from sourceLibIM.sqlite_master where type='table' and name=?", //$NON-NLS-1$
					new String[] { "im_offline_message" });
			// The same existence check, for offline messages.
			if (ca != null) {
				String pkDefinition = null;
				if (ca.moveToNext()) {
					String sql = ca.getString(0);
					pkDefinition = sql;
				}
				ca.close();

				if (StringUtils.isNotEmpty(pkDefinition)) {
					insertMessagesQuery = new StringBuilder();
					// Offline rows use the same column list as the history tables.
					insertMessagesQuery.append("insert into ").append("im_offline_message").append("(") //$NON-NLS-1$ //$NON-NLS-2$
							.append("messageid" //$NON-NLS-1$
					).append(",sessionid").append(",sessionname").append(",_from").append(",sendername").append(",_to") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
							.append(",timestamp").append(",messagebodytype").append(",messagestate").append(",text").append(",filename") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
							.append(",filelength").append(",localpath").append(",remotepath").append(",mediadownloadstatus").append(",progress") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
							.append(",duration").append(",isplay").append(",isread").append(",thumbnaildownloadstatus") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							.append(",thumbnaillocalpath").append(",thumbnailremotepath").append(",userdata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					insertMessagesQuery.append(")").append(" select ") //$NON-NLS-1$ //$NON-NLS-2$
							.append("messageid" //$NON-NLS-1$
							).append(",sessionid").append(",sessionname").append(",_from").append(",sendername").append(",_to") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
							.append(",timestamp").append(",messagebodytype").append(",messagestate").append(",text").append(",filename") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
							.append(",filelength").append(",localpath").append(",remotepath").append(",mediadownloadstatus").append(",progress") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
							.append(",duration").append(",isplay").append(",isread").append(",thumbnaildownloadstatus") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							.append(",thumbnaillocalpath").append(",thumbnailremotepath").append(",userdata"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					insertMessagesQuery.append(" from sourceLibIM.").append("im_offline_message"); //$NON-NLS-1$
					instance.execSQL(insertMessagesQuery.toString());
				}

			}

			// Reached only after every copy above has finished without an exception.
			database.getHelper().getDatabaseFile(grpNm).delete();

		}
	}
}
