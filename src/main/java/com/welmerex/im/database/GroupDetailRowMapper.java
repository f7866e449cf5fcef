/*
 * Adapts ImDataManager.cursorToGroupPuzzle to RowMapper, producing a GroupMemberInfo from the
 * cursor's current row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.GroupMemberInfo;

class GroupDetailRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  GroupDetailRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readGroupDetail(cursor, row);
  }

  public GroupMemberInfo readGroupDetail(Cursor cursor, int row)
  {
    return owner.cursorToGroupPuzzle(cursor);
  }
}
