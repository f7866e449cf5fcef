/*
 * Converts chat messages between the inherited YuntxBaseMsg fields and database rows. getAllValue
 * builds ContentValues for writing, and setAllValue reads the cursor's current row back. Both are
 * static, use the same column names and work on the base type. So any YuntxBaseMsg can be written,
 * and the reader returns a plain YuntxBaseMsg rather than this subclass.
 */
package com.welmerex.im.iminfo;

import android.content.ContentValues;
import android.database.Cursor;

import org.apache.commons.lang.StringUtils;

public class YuntxPersionMsg extends YuntxBaseMsg {

	/**
	 * Text fields, including filelength and duration, which are kept as strings, are put only when
	 * non-empty, so an update leaves those columns as stored. Numeric fields such as timestamp,
	 * the states, progress and the read flags are always written, even when 0. Example: a message
	 * with an empty localpath and progress 0 writes no localpath column but does write progress 0.
	 */
	public static ContentValues getAllValue(YuntxBaseMsg item) {
		ContentValues values = new ContentValues();
		if (StringUtils.isNotEmpty(item.getMessageid()))
			values.put("messageid", item.getMessageid());
		if (StringUtils.isNotEmpty(item.getSessionid()))
			values.put("sessionid", item.getSessionid());
		if (StringUtils.isNotEmpty(item.getSessionname()))
			values.put("sessionname", item.getSessionname());
		if (StringUtils.isNotEmpty(item.getFrom()))
			values.put("_from", item.getFrom());
		if (StringUtils.isNotEmpty(item.getSendername()))
			values.put("sendername", item.getSendername());
		if (StringUtils.isNotEmpty(item.getTo()))
			values.put("_to", item.getTo());
		values.put("timestamp", item.getTimestamp());
		values.put("messagebodytype", item
				.getMessagebodytype());
		values.put("messagestate", item.getMessagestate());
		if (StringUtils.isNotEmpty(item.getText()))
			values.put("text", item.getText());
		if (StringUtils.isNotEmpty(item.getFilename()))
			values.put("filename", item.getFilename());
		if (StringUtils.isNotEmpty(item.getFilelength()))
			values.put("filelength", item.getFilelength());
		if (StringUtils.isNotEmpty(item.getLocalpath())) 
			values.put("localpath", item.getLocalpath());
		if (StringUtils.isNotEmpty(item.getRemotepath())) 
			values.put("remotepath", item.getRemotepath());
		values.put("mediadownloadstatus", item
				.getMediadownloadstatus());
		values.put("progress", item.getProgress());
		if (StringUtils.isNotEmpty(item.getDuration()))
			values.put("duration", item.getDuration());
		values.put("isplay", item.getIsplay());
		values.put("isread", item.getIsread());
		values.put("thumbnaildownloadstatus", item
				.getThumbnaildownloadstatus());
		if (StringUtils.isNotEmpty(item.getThumbnaillocalpath()))
			values.put("thumbnaillocalpath", item
					.getThumbnaillocalpath());
		if (StringUtils.isNotEmpty(item.getThumbnailremotepath()))
			values.put("thumbnailremotepath", item
					.getThumbnailremotepath());
		if (StringUtils.isNotEmpty(item.getUserdata()))
			values.put("userdata", item.getUserdata());
		// Like the other numeric flags, otherisread and fileisread are written unconditionally, so
		// any update with these values overwrites them with the object's current values.
		values.put("otherisread", item.getOtherIsRead());
		values.put("fileisread", item.getFileIsRead());
		return values;
	}

	/**
	 * Fills a new YuntxBaseMsg from every column, read by name, so the cursor must already be
	 * positioned. progress is read as a float, and filelength and duration come back as strings,
	 * matching how getAllValue writes them.
	 */
	public static YuntxBaseMsg setAllValue(Cursor cursor) {
		YuntxBaseMsg resultItem = new YuntxBaseMsg();
			resultItem.setMessageid(cursor
					.getString(cursor.getColumnIndex("messageid")));
			resultItem.setSessionid(cursor
					.getString(cursor.getColumnIndex("sessionid")));
			resultItem.setSessionname(cursor.getString(cursor
					.getColumnIndex("sessionname")));
			resultItem.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
			resultItem.setSendername(cursor.getString(cursor
					.getColumnIndex("sendername")));
			resultItem.setTo(cursor.getString(cursor.getColumnIndex("_to")));
			resultItem.setTimestamp(cursor.getLong(cursor
					.getColumnIndex("timestamp")));
			resultItem.setMessagebodytype(cursor.getInt(cursor
					.getColumnIndex("messagebodytype")));
			resultItem.setMessagestate(cursor.getInt(cursor
					.getColumnIndex("messagestate")));
			resultItem.setText(cursor.getString(cursor.getColumnIndex("text")));
			resultItem.setFilename(cursor.getString(cursor
					.getColumnIndex("filename")));
			resultItem.setFilelength(cursor.getString(cursor
					.getColumnIndex("filelength")));
			resultItem.setLocalpath(cursor.getString(cursor
					.getColumnIndex("localpath")));
			resultItem.setRemotepath(cursor.getString(cursor
					.getColumnIndex("remotepath")));
			resultItem.setMediadownloadstatus(cursor.getInt(cursor
					.getColumnIndex("mediadownloadstatus")));
			resultItem.setProgress(cursor.getFloat(cursor
					.getColumnIndex("progress")));
			resultItem.setDuration(cursor.getString(cursor
					.getColumnIndex("duration")));
			resultItem.setIsplay(cursor
					.getInt(cursor.getColumnIndex("isplay")));
			resultItem.setIsread(cursor
					.getInt(cursor.getColumnIndex("isread")));
			resultItem.setThumbnaildownloadstatus(cursor.getInt(cursor
					.getColumnIndex("thumbnaildownloadstatus")));
			resultItem.setThumbnaillocalpath(cursor.getString(cursor
					.getColumnIndex("thumbnaillocalpath")));
			resultItem.setThumbnailremotepath(cursor.getString(cursor
					.getColumnIndex("thumbnailremotepath")));
			resultItem.setUserdata(cursor.getString(cursor
					.getColumnIndex("userdata")));
			resultItem.setOtherIsRead(cursor.getInt(cursor.getColumnIndex("otherisread")));
			resultItem.setFileIsRead(cursor.getInt(cursor.getColumnIndex("fileisread")));

		return resultItem;
	}

}
