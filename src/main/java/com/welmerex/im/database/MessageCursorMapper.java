/*
 * Adapts ImDataManager's group-message cursor conversion to the RowMapper interface. mapRow
 * ignores the row number and hands each cursor row to cursorToGroupMsg on the stored manager.
 */
package com.welmerex.im.database;

import android.database.Cursor;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MessageCursorMapper implements RowMapper {
    MessageCursorMapper(ImDataManager store) {
        this.store = store;
    }

    @Override
    public Object mapRow(Cursor cursor, int rowNum) {
        return this.toMessage(cursor, rowNum);
    }

    public YuntxBaseMsg toMessage(Cursor aCursor, int rowNum) {
        return this.store.cursorToGroupMsg(aCursor);
    }

    final ImDataManager store;
}
