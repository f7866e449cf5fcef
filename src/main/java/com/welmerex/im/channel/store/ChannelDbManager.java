package com.welmerex.im.channel.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Local cache of the channels (subscriptions) of the signed-in user, their contents and, per
 * channel, the latest content with its unread count. Kept in the encrypted ark_channel_ecrypto.db
 * that ChannelDbHelper lays out; the channel list and the sync timestamp are kept per user.
 */
public class ChannelDbManager {

	private static final String DB_NAME = "ark_channel_ecrypto.db";
	private static final int DB_VERSION = 1;
	private static ChannelDbManager instance;
	private ChannelDbHelper helper;

	private ChannelDbManager() {
	}

	public static synchronized ChannelDbManager getInstance() {
		if (instance == null) {
			instance = new ChannelDbManager();
		}
		return instance;
	}

	private synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new ChannelDbHelper(DB_NAME, null, DB_VERSION);
		}
		return helper.getWritableDatabase(GlobalSet.ENKEY);
	}

	private static String user() {
		return Global.getInstance().getPersonInfo().getAccount();
	}

	/**
	 * Closes the database; the next getInstance opens it again.
	 */
	public synchronized void release() {
		if (helper != null) {
			helper.close();
		}
		instance = null;
	}

	/**
	 * The timestamp of the last content sync, or "" before the first one.
	 */
	public String getTimestamp() {
		Cursor c = db().rawQuery("SELECT timestamp FROM t_channel_timestamp WHERE username = ?", new String[] { user() });
		try {
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public void saveTimestamp(String timestamp) {
		SQLiteDatabase db = db();
		db.delete("t_channel_timestamp", "username = ?", new String[] { user() });
		ContentValues values = new ContentValues();
		values.put("timestamp", timestamp);
		values.put("username", user());
		db.insert("t_channel_timestamp", null, values);
	}

	/**
	 * Replaces the user's channel list.
	 */
	public void saveChannels(List channels) {
		if (channels == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.delete("t_ark_channel", "username = ?", new String[] { user() });
		for (Object item : channels) {
			CMSChannelInfo channel = (CMSChannelInfo) item;
			ContentValues values = new ContentValues();
			values.put("channelcode", channel.channelCode);
			values.put("channelname", channel.channelName);
			values.put("channeltype", channel.channelType);
			values.put("logourl", channel.logoUrl);
			values.put("username", user());
			values.put("col7", channel.description);
			values.put("summary", channel.summary);
			db.insert("t_ark_channel", null, values);
		}
	}

	public ArrayList getChannels() {
		return queryChannels("SELECT * FROM t_ark_channel WHERE username = ? ORDER BY channelid", new String[] { user() });
	}

	/**
	 * The channel, or null when the user does not follow it.
	 */
	public CMSChannelInfo getChannel(String channelCode) {
		ArrayList list = queryChannels("SELECT * FROM t_ark_channel WHERE username = ? AND channelcode = ?",
				new String[] { user(), channelCode });
		return list.isEmpty() ? null : (CMSChannelInfo) list.get(0);
	}

	private ArrayList queryChannels(String sql, String[] args) {
		ArrayList list = new ArrayList();
		Cursor c = db().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				HashMap row = new HashMap();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				list.add(new CMSChannelInfo(row));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Forgets a channel the user no longer follows, with its contents.
	 */
	public void deleteChannel(String channelCode) {
		SQLiteDatabase db = db();
		db.delete("t_ark_channel", "username = ? AND channelcode = ?", new String[] { user(), channelCode });
		db.delete("t_channel_latest_content", "channelcode = ?", new String[] { channelCode });
		db.delete("t_channel_content", "channelcode = ?", new String[] { channelCode });
	}

	public void saveContents(List contents) {
		if (contents == null) {
			return;
		}
		for (Object item : contents) {
			saveContent((ContentInfo) item);
		}
	}

	/**
	 * Stores one content, replacing an earlier copy with the same content id.
	 */
	public void saveContent(ContentInfo content) {
		SQLiteDatabase db = db();
		db.delete("t_channel_content", "contentid = ?", new String[] { content.mId });
		ContentValues values = new ContentValues();
		values.put("contentid", content.mId);
		values.put("publishtime", content.mPublishTime);
		values.put("channelcode", content.channelCode);
		values.put("contentauthor", content.mAuthor);
		values.put("contenttitle", content.mTitle);
		values.put("contenturl", content.mUrl);
		values.put("summary", content.mSummary);
		values.put("thumbimageid", content.mThumbImageId);
		values.put("type", content.type == null ? ContentInfo.TYPE_NORMAL : content.type);
		values.put("commentflg", content.mCommentFlg == null ? "0" : content.mCommentFlg);
		values.put("commcount", content.mCommCount);
		db.insert("t_channel_content", null, values);
	}

	public void updateCommentCount(String contentId, String commentCount) {
		ContentValues values = new ContentValues();
		values.put("commcount", commentCount);
		db().update("t_channel_content", values, "contentid = ?", new String[] { contentId });
	}

	/**
	 * The distinct publish times of a channel's contents, oldest first.
	 */
	public ArrayList getPublishTimes(String channelCode) {
		ArrayList list = new ArrayList();
		Cursor c = db().rawQuery("SELECT DISTINCT publishtime FROM t_channel_content WHERE channelcode = ? ORDER BY publishtime",
				new String[] { channelCode });
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The contents of a channel published at one time, in the order they were stored.
	 */
	public ArrayList getContents(String channelCode, String publishTime) {
		ArrayList list = new ArrayList();
		Cursor c = db().rawQuery("SELECT * FROM t_channel_content WHERE channelcode = ? AND publishtime = ? ORDER BY id",
				new String[] { channelCode, publishTime });
		try {
			while (c.moveToNext()) {
				ContentInfo info = new ContentInfo();
				info.mId = c.getString(c.getColumnIndex("contentid"));
				info.mPublishTime = c.getString(c.getColumnIndex("publishtime"));
				info.channelCode = c.getString(c.getColumnIndex("channelcode"));
				info.mAuthor = c.getString(c.getColumnIndex("contentauthor"));
				info.mTitle = c.getString(c.getColumnIndex("contenttitle"));
				info.mUrl = c.getString(c.getColumnIndex("contenturl"));
				info.mSummary = c.getString(c.getColumnIndex("summary"));
				info.mThumbImageId = c.getString(c.getColumnIndex("thumbimageid"));
				info.type = c.getString(c.getColumnIndex("type"));
				info.mCommentFlg = c.getString(c.getColumnIndex("commentflg"));
				info.mCommCount = c.getString(c.getColumnIndex("commcount"));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Deletes a channel's contents published at one time, or all of them when publishTime is null.
	 */
	public void deleteContents(String channelCode, String publishTime) {
		if (publishTime == null) {
			db().delete("t_channel_content", "channelcode = ?", new String[] { channelCode });
		} else {
			db().delete("t_channel_content", "channelcode = ? AND publishtime = ?", new String[] { channelCode, publishTime });
		}
	}

	/**
	 * For each channel given with newly arrived contents (mContentInfos), records the newest of
	 * them as the channel's latest content and adds their number to its unread count.
	 */
	public void updateLatestContents(List channels) {
		if (channels == null) {
			return;
		}
		SQLiteDatabase db = db();
		for (Object item : channels) {
			CMSChannelInfo channel = (CMSChannelInfo) item;
			if (channel.mContentInfos == null || channel.mContentInfos.isEmpty()) {
				continue;
			}
			ContentInfo latest = null;
			for (Object c : channel.mContentInfos) {
				ContentInfo content = (ContentInfo) c;
				if (latest == null || String.valueOf(content.mPublishTime).compareTo(String.valueOf(latest.mPublishTime)) >= 0) {
					latest = content;
				}
			}
			int unread = 0;
			Cursor c = db.rawQuery("SELECT unreadnum FROM t_channel_latest_content WHERE channelcode = ?",
					new String[] { channel.channelCode });
			boolean exists;
			try {
				exists = c.moveToFirst();
				if (exists) {
					unread = c.getInt(0);
				}
			} finally {
				c.close();
			}
			ContentValues values = new ContentValues();
			values.put("channelcode", channel.channelCode);
			values.put("contenttitle", latest.mTitle);
			values.put("publishtime", latest.mPublishTime);
			values.put("unreadnum", unread + channel.mContentInfos.size());
			if (exists) {
				db.update("t_channel_latest_content", values, "channelcode = ?", new String[] { channel.channelCode });
			} else {
				db.insert("t_channel_latest_content", null, values);
			}
		}
	}

	/**
	 * The latest content of each channel: channelCode, mTitle, mPublishTime and, in num, the
	 * channel's unread count.
	 */
	public ArrayList getLatestContents() {
		ArrayList list = new ArrayList();
		Cursor c = db().rawQuery("SELECT channelcode, contenttitle, publishtime, unreadnum FROM t_channel_latest_content", null);
		try {
			while (c.moveToNext()) {
				ContentInfo info = new ContentInfo();
				info.channelCode = c.getString(0);
				info.mTitle = c.getString(1);
				info.mPublishTime = c.getString(2);
				info.num = c.getInt(3);
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * After contents were deleted, points the channel's latest content at the newest one left, or
	 * drops it when none is left.
	 */
	public void refreshLatestContent(String channelCode) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery("SELECT contenttitle, publishtime FROM t_channel_content WHERE channelcode = ? "
				+ "ORDER BY publishtime DESC, id DESC LIMIT 1", new String[] { channelCode });
		try {
			if (c.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("contenttitle", c.getString(0));
				values.put("publishtime", c.getString(1));
				db.update("t_channel_latest_content", values, "channelcode = ?", new String[] { channelCode });
			} else {
				db.delete("t_channel_latest_content", "channelcode = ?", new String[] { channelCode });
			}
		} finally {
			c.close();
		}
	}

	public void clearUnreadCount(String channelCode) {
		ContentValues values = new ContentValues();
		values.put("unreadnum", 0);
		db().update("t_channel_latest_content", values, "channelcode = ?", new String[] { channelCode });
	}

	public boolean hasUnread() {
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM t_channel_latest_content WHERE unreadnum > 0", null);
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The title of the newest content of all channels, or null when there is none.
	 */
	public String getLatestTitle() {
		Cursor c = db().rawQuery("SELECT contenttitle FROM t_channel_latest_content ORDER BY publishtime DESC LIMIT 1", null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
