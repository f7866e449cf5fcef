/*
 * Adapts ImDataManager.cursorToGroupMsg to RowMapper, building a YuntxBaseMsg from the current
 * row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MsgRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  MsgRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readMsg(cursor, row);
  }

  public YuntxBaseMsg readMsg(Cursor cursor, int row)
  {
    return owner.cursorToGroupMsg(cursor);
  }
}
