/*
 * Maps the cursor's current row to one object for DbTemplate queries.
 */
package com.welmerex.database;

import android.database.Cursor;

public interface RowMapper {

	public abstract Object mapRow(Cursor cursor, int index);

}
