package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.contact.model.EnterDetailInfo;

/**
 * Turns each cursor row into an EnterDetailInfo. The row index argument is not used.
 */
class EnterDetailRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  EnterDetailRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor paramCursor, int paramInt)
  {
    return readEnterDetail(paramCursor, paramInt);
  }

  public EnterDetailInfo readEnterDetail(Cursor paramCursor, int paramInt)
  {
    return ImDataManager.cursorToEnterDetailInfo(paramCursor);
  }
}
