/*
 * Turns the current cursor row into a YuntxBaseMsg via the owner's cursorToPersonMsg; the index
 * argument passed by the template is not used.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class YuntxMsgRowMapperB implements RowMapper {

    YuntxMsgRowMapperB(ImDataManager _owner)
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
        return owner.cursorToPersonMsg(cursor);
    }

    final ImDataManager owner;

}
