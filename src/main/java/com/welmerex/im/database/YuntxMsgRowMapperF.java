/*
 * Maps each row through ImDataManager.cursorToGroupMsg to a YuntxBaseMsg for queries that use this
 * mapper; the row index argument is ignored.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class YuntxMsgRowMapperF implements RowMapper {

    YuntxMsgRowMapperF(ImDataManager _owner)
    {
        owner = _owner;
    }

    @Override
    public Object mapRow(Cursor cursor, int i)
    {
        return toYuntxMsg(cursor, i);
    }

    public YuntxBaseMsg toYuntxMsg(Cursor cursor, int i)
    {
        return owner.cursorToGroupMsg(cursor);
    }

    final ImDataManager owner;

}
