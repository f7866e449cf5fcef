/*
 * Adapts ImDataManager.cursorToPersonMsg to RowMapper, building a YuntxBaseMsg from the current
 * row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MsgListRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  MsgListRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readMsgList(cursor, row);
  }

  public YuntxBaseMsg readMsgList(Cursor cursor, int row)
  {
    return owner.cursorToPersonMsg(cursor);
  }
}
