/*
 * Adapts ImDataManager.cursorToGroupMsg to RowMapper, yielding a YuntxBaseMsg from the current
 * row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class ImMsgRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  ImMsgRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readImMsg(cursor, row);
  }

  public YuntxBaseMsg readImMsg(Cursor cursor, int row)
  {
    return owner.cursorToGroupMsg(cursor);
  }
}
