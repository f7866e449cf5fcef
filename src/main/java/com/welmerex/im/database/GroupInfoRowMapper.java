/*
 * Adapts ImDataManager.cursorToGroupMember to RowMapper, producing a GroupMemberInfo from the
 * cursor's current row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.GroupMemberInfo;

class GroupInfoRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  GroupInfoRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readGroupInfo(cursor, row);
  }

  public GroupMemberInfo readGroupInfo(Cursor cursor, int row)
  {
    return owner.cursorToGroupMember(cursor);
  }
}
