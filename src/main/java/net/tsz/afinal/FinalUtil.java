/*
 * Builds and runs a CREATE TABLE IF NOT EXISTS statement on the given SQLCipher database, with one
 * VARCHAR(200) column for each field declared by the entity's class. It skips fields whose names
 * start with $change or serialVersionUID, and logs the SQL before running it.
 */
package net.tsz.afinal;

import com.welmerex.util.LogUtil;

import java.lang.reflect.Field;

import net.sqlcipher.database.SQLiteDatabase;

public class FinalUtil {

	public static void addTab(String tabname, SQLiteDatabase db,
			Object entity) {
		try {
			StringBuffer s = new StringBuffer();
			String tableName = "CREATE TABLE IF NOT EXISTS " + tabname;
			StringBuilder column = new StringBuilder();
			String pre = "";
			// Each column is the field name, a space, then this suffix; for fields id and name the
			// text becomes "id VARCHAR(200),name VARCHAR(200)," before its trailing comma is
			// removed.
			column.append(pre).append("VARCHAR(200)").append(",");
			String tmpname = "";
			Field[] fields = entity.getClass().getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				tmpname = f.getName() + " ";
				if (tmpname.startsWith("$change") || tmpname.startsWith("serialVersionUID")) {
					continue;
				}
				s.append(tmpname + column.toString());

			}
			// If no field is left, lastIndexOf returns -1 and deleteCharAt throws
			// StringIndexOutOfBoundsException, which neither catch clause handles.
			s.deleteCharAt(s.lastIndexOf(","));
			String table = tableName + "(" + s.toString() + ")";

			LogUtil.log("create table sql:" + table);
			db.execSQL(table);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
	}
}
