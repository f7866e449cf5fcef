/*
 * Holds one query result row as column name to String, as DbAccess.query fills it, and parses
 * values on demand. A missing or SQL NULL column reads as 0 for numbers, and non-numeric text
 * makes the parse throw NumberFormatException.
 */
package com.welmerex.common.components.db;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class TableRow extends HashMap {

	public boolean getBoolean(String colName) {
		// True only when the column parses to exactly 1; null gives 0 and so false.
		return getInteger(colName) == 1;
	}
	public double getDouble(String colName) {
		return (get(colName) == null) ? 0 : Double.parseDouble((String) get(colName));
	}
	
	public float getFloat(String colName) {
		// The value is parsed as a double first, then narrowed to float.
		return (get(colName) == null) ? 0f : (float)Double.parseDouble((String) get(colName));
	}

	public int getInt(String colName) {
		return (get(colName) == null) ? 0 : Integer.parseInt((String) get(colName));
	}

	public long getLong(String colName) {
		return (get(colName) == null) ? 0 : Long.parseLong((String) get(colName));
	}
	
	public String getString(String colName) {
		return (String) get(colName);
	}
	
	public String getStringValue(String colName) {
		return (String) get(colName);
	}
	
	public int getInteger(String colName) {
		return (get(colName) == null) ? 0 : Integer.parseInt((String) get(colName));
	}

	public long getLongValue(String colName) {
		return (get(colName) == null) ? 0 : Long.parseLong((String) get(colName));
	}

}
