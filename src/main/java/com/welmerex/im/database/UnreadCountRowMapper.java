package com.welmerex.im.database;

import android.database.Cursor;

class UnreadCountRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  UnreadCountRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor paramCursor, int paramInt)
  {
    return readUnreadCount(paramCursor, paramInt);
  }

  public Integer readUnreadCount(Cursor paramCursor, int paramInt)
  {
    // The query must put the count in its first column, because only column 0 is read.
    return Integer.valueOf(paramCursor.getInt(0));
  }
}
