/*
 * Adapts ImDataManager.cursorToNoticeInfo to RowMapper, turning the cursor's current row into a
 * SessionInfo; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.SessionInfo;

class MsgInfoListRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  MsgInfoListRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readMsgInfoList(cursor, row);
  }

  public SessionInfo readMsgInfoList(Cursor cursor, int row)
  {
    return owner.cursorToNoticeInfo(cursor);
  }
}
