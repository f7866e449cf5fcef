package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

/**
 * Turns each row into a YuntxBaseMsg through a different owner conversion than MsgRowMapper uses.
 */
class ImMsgRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  ImMsgRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor paramCursor, int paramInt)
  {
    return readImMsg(paramCursor, paramInt);
  }

  public YuntxBaseMsg readImMsg(Cursor paramCursor, int paramInt)
  {
    return owner.cursorToGroupMsg(paramCursor);
  }
}
