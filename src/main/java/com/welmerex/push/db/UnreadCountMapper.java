/*
 * Row mapper for the unread query: returns the current row's first column as an Integer, ignoring
 * rowNum and the DAO.
 */
package com.welmerex.push.db;

import android.database.Cursor;

import com.welmerex.database.RowMapper;

class UnreadCountMapper implements RowMapper {
	final PushMessageDao dao;

	UnreadCountMapper(PushMessageDao dao) {
		this.dao = dao;
	}

	@Override
	public Object mapRow(Cursor cursor, int rowNum) {
		return readCount(cursor, rowNum);
	}

	public Integer readCount(Cursor cursor, int rowNum) {
		return cursor.getInt(0);
	}
}
