/*
 * Adapts the static ImDataManager.cursorToEnterDetailInfo to RowMapper, building an
 * EnterDetailInfo from the cursor's current row; the row index is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.contact.model.EnterDetailInfo;

class EnterDetailRowMapper
        implements RowMapper
{
  final ImDataManager owner;

  EnterDetailRowMapper(ImDataManager dataManager)
  {
    owner = dataManager;
  }

  @Override
  public Object mapRow(Cursor cursor, int row)
  {
    return readEnterDetail(cursor, row);
  }

  public EnterDetailInfo readEnterDetail(Cursor cursor, int row)
  {
    return ImDataManager.cursorToEnterDetailInfo(cursor);
  }
}
