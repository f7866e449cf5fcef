/*
 * Adapts ImDataManager.cursorToGroupMsg to RowMapper, turning the current row into a YuntxBaseMsg;
 * the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MsgDetailRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  MsgDetailRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readMsgDetail(cursor, row);
  }

  public YuntxBaseMsg readMsgDetail(Cursor cursor, int row)
  {
    return owner.cursorToGroupMsg(cursor);
  }
}
