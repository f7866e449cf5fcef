/*
 * Reads only column 0 of the current row as an int, so the query must put the unread count first.
 */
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
  public Object mapRow(Cursor cursor, int row)
  {
    return readUnreadCount(cursor, row);
  }

  public Integer readUnreadCount(Cursor cursor, int row)
  {
    return Integer.valueOf(cursor.getInt(0));
  }
}
