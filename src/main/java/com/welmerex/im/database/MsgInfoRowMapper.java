/*
 * Adapts ImDataManager.cursorToNoticeInfo to RowMapper, building a SessionInfo from the current
 * row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.SessionInfo;

class MsgInfoRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  MsgInfoRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readMsgInfo(cursor, row);
  }

  public SessionInfo readMsgInfo(Cursor cursor, int row)
  {
    return owner.cursorToNoticeInfo(cursor);
  }
}
