/*
 * Maps a query row to a GroupInfo by delegating to the owner's cursorToGroupInfo; the row index
 * parameter has no effect on the result.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.GroupInfo;

class ImInfoRowMapperB implements RowMapper {

    ImInfoRowMapperB(ImDataManager _owner)
    {
        owner = _owner;
    }

    @Override
    public Object mapRow(Cursor cursor, int i)
    {
        return toImInfo(cursor, i);
    }

    public GroupInfo toImInfo(Cursor cursor, int i)
    {
        return owner.cursorToGroupInfo(cursor);
    }

    final ImDataManager owner;

}
