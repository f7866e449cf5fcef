/*
 * Row mapper for fetching the latest message: it converts each row with the DAO's toMessageInfo
 * and ignores rowNum.
 */
package com.welmerex.push.db;

import android.database.Cursor;

import com.welmerex.database.RowMapper;
import com.welmerex.mobileark.net.obj.PushMessageInfo;

class PushMessageMapper implements RowMapper {
	final PushMessageDao dao;

	PushMessageMapper(PushMessageDao dao) {
		this.dao = dao;
	}

	@Override
	public Object mapRow(Cursor cursor, int rowNum) {
		return readMessageInfo(cursor, rowNum);
	}

	public PushMessageInfo readMessageInfo(Cursor cursor, int rowNum) {
		return dao.toMessageInfo(cursor);
	}
}
