/*
 * Converts the cursor's current row into one result object for SQLiteTemplate queries.
 */
package com.welmerex.im.database;

import android.database.Cursor;

public interface RowMapper {
	public abstract Object mapRow(Cursor c, int i);
}
