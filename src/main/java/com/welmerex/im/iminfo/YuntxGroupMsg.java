/*
 * Converts message objects to and from rows of a database table. getallvalues turns any
 * YuntxBaseMsg into ContentValues keyed by column name. setAllValue rebuilds a YuntxGroupMsg from
 * the cursor's current row using the same names, so the two column lists must be changed together.
 * The sender and receiver columns are named _from and _to. isGroup and fhimLocReqId have no column
 * in either list, so a message read back keeps their defaults, false and empty.
 */
package com.welmerex.im.iminfo;

import android.content.ContentValues;
import android.database.Cursor;

import org.apache.commons.lang.StringUtils;

public class YuntxGroupMsg extends YuntxBaseMsg {
	/**
	* @Title: getallvalues
	* @Description: 数据库插入所属 ContentValues
	* @param yuntxBaseMsg 消息对象
	* @return ContentValues 插入 ContentValues
	*/
	public static ContentValues getallvalues(YuntxBaseMsg yuntxBaseMsg) {
		// String fields are put only when StringUtils.isNotEmpty holds, so null or "" leaves that
		// key out. An insert then gets the column's default, and an update leaves the stored value
		// untouched. For example, a text message with an empty filename never writes filename.
		ContentValues valuesGm = new ContentValues();
		// yuntxBaseMsg must not be null; its getter is called here without a check.
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getMessageid())){
			valuesGm.put("messageid", yuntxBaseMsg.getMessageid());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getSessionid())){
			valuesGm.put("sessionid", yuntxBaseMsg.getSessionid());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getSessionname())){
			valuesGm.put("sessionname", yuntxBaseMsg.getSessionname());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getFrom())){
			valuesGm.put("_from", yuntxBaseMsg.getFrom());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getSendername())){
			valuesGm.put("sendername", yuntxBaseMsg.getSendername());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getTo())){
			valuesGm.put("_to", yuntxBaseMsg.getTo());
		}
		// Numeric fields are always put, even at 0; a messagestate of 0
		// (ECMESSAGESTATE_SENDSUCCESS) is written like any other state.
		valuesGm.put("timestamp", yuntxBaseMsg.getTimestamp());
		valuesGm.put("messagebodytype", yuntxBaseMsg.getMessagebodytype());
		valuesGm.put("messagestate", yuntxBaseMsg.getMessagestate());
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getText())){
			valuesGm.put("text", yuntxBaseMsg.getText());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getFilename())){
			valuesGm.put("filename", yuntxBaseMsg.getFilename());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getFilelength())){
			valuesGm.put("filelength", yuntxBaseMsg.getFilelength());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getLocalpath())){
			valuesGm.put("localpath", yuntxBaseMsg.getLocalpath());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getRemotepath())){
			valuesGm.put("remotepath", yuntxBaseMsg.getRemotepath());
		}
		valuesGm.put("mediadownloadstatus", yuntxBaseMsg.getMediadownloadstatus());
		// progress is a float, stored as a Float value and read back with getFloat in setAllValue.
		valuesGm.put("progress", yuntxBaseMsg.getProgress());
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getDuration())){
			valuesGm.put("duration", yuntxBaseMsg.getDuration());
		}
		valuesGm.put("isplay", yuntxBaseMsg.getIsplay());
		valuesGm.put("isread", yuntxBaseMsg.getIsread());
		valuesGm.put("thumbnaildownloadstatus", yuntxBaseMsg.getThumbnaildownloadstatus());
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getThumbnaillocalpath())){
			valuesGm.put("thumbnaillocalpath", yuntxBaseMsg.getThumbnaillocalpath());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getThumbnailremotepath())){
			valuesGm.put("thumbnailremotepath", yuntxBaseMsg.getThumbnailremotepath());
		}
		if (StringUtils.isNotEmpty(yuntxBaseMsg.getUserdata())){
			valuesGm.put("userdata", yuntxBaseMsg.getUserdata());
		}
                // otherisread and fileisread are written unconditionally, so the table must have
                // both columns for an insert to succeed.
                valuesGm.put("otherisread", yuntxBaseMsg.getOtherIsRead());
      
        valuesGm.put("fileisread", yuntxBaseMsg.getFileIsRead());
		return valuesGm; 
	}
 
	/**
	* @Title: setAllValue
	* @Description: 查询消息设置所有内容
	* @param cursor  指向查询的指针
	* @return YuntxGroupMsg 消息
	*/
	public static YuntxGroupMsg setAllValue(Cursor cursor) {
		// Reads the cursor's current row only, so the caller must have moved it onto a row first.
		// Every column named below must be in the query's projection, since getColumnIndex returns
		// -1 for an absent name.
		YuntxGroupMsg yuntxBaseMsg = new YuntxGroupMsg();
		// Each value replaces the "" default from YuntxBaseMsg with whatever the row holds. A
		// column left out by getallvalues therefore comes back as its stored or table-default
		// value rather than the field's own default.
		yuntxBaseMsg.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
		yuntxBaseMsg.setSessionid(cursor.getString(cursor.getColumnIndex("sessionid")));
		yuntxBaseMsg.setSessionname(cursor.getString(cursor.getColumnIndex("sessionname")));
		yuntxBaseMsg.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
		yuntxBaseMsg.setSendername(cursor.getString(cursor.getColumnIndex("sendername")));
		yuntxBaseMsg.setTo(cursor.getString(cursor.getColumnIndex("_to")));
		// timestamp is read with getLong to match the long field; the state and flag columns below
		// use getInt.
		yuntxBaseMsg.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
		yuntxBaseMsg.setMessagebodytype(cursor.getInt(cursor
				.getColumnIndex("messagebodytype")));
		yuntxBaseMsg.setMessagestate(cursor.getInt(cursor.getColumnIndex("messagestate")));
		yuntxBaseMsg.setText(cursor.getString(cursor.getColumnIndex("text")));
		yuntxBaseMsg.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
		yuntxBaseMsg.setFilelength(cursor.getString(cursor.getColumnIndex("filelength")));
		yuntxBaseMsg.setLocalpath(cursor.getString(cursor.getColumnIndex("localpath")));
		yuntxBaseMsg.setRemotepath(cursor.getString(cursor.getColumnIndex("remotepath")));
		yuntxBaseMsg.setMediadownloadstatus(cursor.getInt(cursor.getColumnIndex("mediadownloadstatus")));
		yuntxBaseMsg.setProgress(cursor.getFloat(cursor.getColumnIndex("progress")));
		yuntxBaseMsg.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
		yuntxBaseMsg.setIsplay(cursor.getInt(cursor
				.getColumnIndex("isplay")));
		yuntxBaseMsg.setIsread(cursor.getInt(cursor
				.getColumnIndex("isread")));
		yuntxBaseMsg.setThumbnaildownloadstatus(cursor.getInt(cursor
				.getColumnIndex("thumbnaildownloadstatus")));
		yuntxBaseMsg.setThumbnaillocalpath(cursor.getString(cursor
				.getColumnIndex("thumbnaillocalpath")));
		yuntxBaseMsg.setThumbnailremotepath(cursor.getString(cursor
				.getColumnIndex("thumbnailremotepath")));
		yuntxBaseMsg.setUserdata(cursor.getString(cursor
				.getColumnIndex("userdata")));
		yuntxBaseMsg.setOtherIsRead(cursor.getInt(cursor.getColumnIndex("otherisread")));
		
                yuntxBaseMsg.setFileIsRead(cursor.getInt(cursor.getColumnIndex("fileisread")));
		
		return yuntxBaseMsg;
	}
	
}
