/*
 * Adapts ImDataManager.cursorToGroupInfo to RowMapper, turning the cursor's current row into a
 * GroupInfo. The row index argument is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.GroupInfo;

class ChannelInfoRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  ChannelInfoRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readChannelInfo(cursor, row);
  }

  public GroupInfo readChannelInfo(Cursor cursor, int row)
  {
    return owner.cursorToGroupInfo(cursor);
  }
}
