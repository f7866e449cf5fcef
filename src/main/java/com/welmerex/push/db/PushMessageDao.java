/*
 * Stores push messages in t_messageinfo and reads them back as PushMessageInfo objects, through a
 * singleton whose static PushDbManager supplies the database. Every operation opens a DbTemplate
 * on that manager. Reads go through the mapper classes, which call back into toMessageInfo, so
 * insertMessage and toMessageInfo must agree on which field goes in which column. saveMessages
 * stamps rows with the settings' ecid and the person's account, but the count, mark-read and
 * delete-all calls act on the whole table.
 */
package com.welmerex.push.db;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.welmerex.database.DbTemplate;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.util.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDao {

	private static PushMessageDao instance = null;
	private static  PushDbManager helper =  null;

	private PushMessageDao(Context context) {
		helper = PushDbManager.getInstance(context);
	}
	
	/**
	 * Reads the columns back the same way insertMessage wrote them: messageinfo to downloadurl,
	 * updated to messagetime, channel to content, addational to source.
	 */
	PushMessageInfo toMessageInfo(Cursor cursor) {
		PushMessageInfo info = new PushMessageInfo();
		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		info.setMessagetime(cursor.getString(cursor.getColumnIndex("updated")));
		info.setContent(cursor.getString(cursor.getColumnIndex("channel")));
		info.setDownloadurl(cursor.getString(cursor.getColumnIndex("messageinfo")));
		info.setSource(cursor.getString(cursor.getColumnIndex("addational")));
		return info;
	}

	public static PushMessageDao getInstance(Context context) {
		if (instance == null)
			instance = new PushMessageDao(context);
		return instance;
	}

	private synchronized void insertMessage(String appId, String cookie ,PushMessageInfo info, boolean isReaded) {

		DbTemplate create = DbTemplate.create(helper, false);
		// id is never supplied and is the table's only unique key, so OR REPLACE never finds a
		// conflict; saving the same message twice gives two rows.
		String sql = "INSERT OR REPLACE INTO t_messageinfo(appid,messageinfo,title,cookie,updated,isreaded,channel,addational) VALUES(?,?,?,?,?,?,?,?);";
		int isread = 0;
		if (isReaded) {
			isread = 1;
		}
		
		// The values go into the column list by position, so downloadurl lands in messageinfo,
		// messagetime in updated, and content in channel, whatever the local names say.
		String updated = info.getDownloadurl();
		String title = info.getTitle();
		String resourcemimetype = info.getMessagetime();
		String id = info.getContent();
		String addational = info.getSource();
		create.executeWithArgs(sql, new Object[] {appId,updated,title,cookie,resourcemimetype,isread,id,addational});
	}

	/**
	 * 通过id删除消息
	 */
	public int deleteMessage(int id) {
		DbTemplate create = DbTemplate.create(helper, false);
		// The id is bound as a text argument, and the result is whatever DbTemplate.delete
		// reports.
		return create.delete("t_messageinfo", "id=?", new String[]{""+id});
	}
	
	public PushMessageInfo getLatestMessage() {
		// Only rows whose messageinfo starts with "info=" qualify. updated is a TEXT column, so
		// the newest-first order is a text sort.
		String sql = "select * from t_messageinfo where messageinfo like \"info=%\" order by updated desc";
		DbTemplate create = DbTemplate.create(helper, false);
		// Only the first mapped row is used; null is returned when the query yields nothing.
		List messages = create.queryPage(new PushMessageMapper(this), sql, 0, 1);
		if (messages != null && messages.size() > 0) {
			PushMessageInfo info = (PushMessageInfo) messages.get(0);
			return info;
		}

		return null;
	}

	public void saveMessages(Context context, ArrayList list) {
		if (list == null)
			return;
		PersonInfo personnffo = Global.getInstance().getPersonInfo();
		OaSetInfo instance = Global.getInstance().getSettinfo();
		for (PushMessageInfo info : (ArrayList<PushMessageInfo>) list) {
			// Each message is stored as unread.
			insertMessage(instance.getEcid(), personnffo.getAccount(), info, false);
		}

	}

	public int getUnreadCount() {
		// The mapper reads the count by column position, so the alias does not matter; a null
		// result becomes 0.
		String sql = "select count(*) form from t_messageinfo where isreaded=0";
		DbTemplate create = DbTemplate.create(helper, false);
		Integer count = (Integer) create.queryObject(
				new UnreadCountMapper(this), sql, null);
		if (count != null) {
			return count;
		}
		return 0;
	}

	public void notifyNewMessage(Context context) {
		Activity topactivity = ActivityStackManager.getInstance()
				.getTopActivity();
		// The refresh broadcast goes out only when the top activity is MainActivity or
		// MainPadActivity; otherwise nothing is sent.
		if (topactivity != null
				&& ((topactivity instanceof MainActivity) || (topactivity instanceof MainPadActivity))) {
			Intent intent = new Intent();
			intent.setAction("com.fh.notify.new");
			context.sendBroadcast(intent);
		}
	}

	public boolean hasUnread() {
		int count = getUnreadCount();
		return count > 0;
	}

	public List getAllMessages() {
		// Same filter and order as getLatestMessage, but every matching row is returned.
		String sql = "select * from t_messageinfo where messageinfo like \"info=%\" order by updated desc";
		DbTemplate create = DbTemplate.create(helper, false);
		List queryList = create.queryList(new PushMessageListMapper(this),
				sql, null);
		return queryList;
	}

	public void markAllRead() {
		// No filter, so every row is marked read regardless of ecid or account.
		String sql = "update t_messageinfo set isreaded=1";
		DbTemplate create = DbTemplate.create(helper, false);
		create.execute(sql);
	}

	public void deleteAll() {
		String sql = "delete from t_messageinfo";
		DbTemplate create = DbTemplate.create(helper, false);
		create.execute(sql);

	}

}
