/*
 * Wraps one SQLCipher database and maps plain objects to rows of the app download table by
 * reflection, with each declared field becoming a column of the same name. Fields whose names
 * start with $change or serialVersionUID are always skipped. Insert and bean-update methods write
 * every field as its string form, and the finder reads rows back by converting each column to the
 * field's declared type. Most write methods first check that the database is set, open and
 * writable, and do nothing otherwise. Deleting by app id also updates the download manager, so the
 * table and the in-memory queue change together.
 */
package com.welmerex.mobileark.biz.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.welmerex.mobileark.manager.AppDownloadManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.tsz.afinal.FinalUtil;
import net.tsz.afinal.db.sqlite.MySqliteOpenHelper;

public class AppDBUtil {

	/**
	 * These are public and not final, so assigning them changes the file and tables used by every
	 * later instance and query.
	 */
	public static String DB_NAME = "mobark_download.db";
	public static String APP_TABLE_NAME = "mobark_appdownload";
	public static String FEEDBACL_TABLE_NAME = "feedback";
	/**
	 * Set by the constructor that ran or by setDatabase; no method in this class closes it, and
	 * guarded methods skip their work while it is null.
	 */
	private SQLiteDatabase database;

	/**
	 * Pieces of the raw query built in findItemsByWhereAndWhereValue when a keyword is given
	 * without a value.
	 */
	private String sel = "SELECT * FROM ";
	private String where = " WHERE ";

	public AppDBUtil(Context c) {
		// Resolves the app's database directory so the helper opens the file by its absolute path.
		String aPath = c.getDatabasePath(DB_NAME).getAbsolutePath();
		SQLiteDatabase db = MySqliteOpenHelper.create(c, aPath, null, null,
				null).getWritableDatabase("");
		
		database = db;
	}

	public AppDBUtil(Context c, String appkey) {
		AppDownloadItem ad = new AppDownloadItem();
		// Passes an AppDownloadItem prototype and the download table name to the helper, with the
		// bare file name rather than an absolute path.
		SQLiteDatabase db = MySqliteOpenHelper.create(c, DB_NAME, ad,
				APP_TABLE_NAME, "").getDb("");
		database = db;
		
	}

	public AppDBUtil(SQLiteDatabase db) {
		database = db;
	}
	
	
	public void addTable(String tableName, Object object){
		if(null != database){
			// Delegates to FinalUtil and passes the object along; nothing happens when no database
			// is held.
			FinalUtil.addTab(tableName, database, object);
		}
	}

	/**
	 * The row delete runs only on a writable database, but t is always removed from the download
	 * manager's list and queue afterwards, so the in-memory state changes even when the delete is
	 * skipped.
	 */
	public void delAppDownloadByAppId(AppDownloadItem t) {
		if (null != database && database.isOpen() && !database.isReadOnly()) {
			database.execSQL("delete from " + APP_TABLE_NAME
					+ " where appid_=? and apptype=?", new Object[] {
					String.valueOf(t.getAppid_()),
					String.valueOf(t.getApptype()) });
		}
		AppDownloadManager.getInstance().removeItem(t);
		AppDownloadManager.getInstance().dequeue(t);
	}

	public void deleteItem(String clause, String[] values) {
		if (null != database && database.isOpen() && !database.isReadOnly()) {
			// The clause and values follow SQLiteDatabase.delete, so a null clause deletes every
			// row in the download table.
			database.delete(APP_TABLE_NAME, clause, values);
		}
	}

	/**
	 * 根据keyword和value从表中查询记录，并通过反射将每一行转换为clz的实例
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList findItemsByWhereAndWhereValue(String keyword,
			String value, Class clz, String orderby) {
		Cursor c = null;
		ArrayList list = new ArrayList();
		if (null != database && database.isOpen()) {
			try {
				// The column list comes from clz's declared fields, so clz's field names must
				// match columns of the download table.
				Field[] fields = clz.getDeclaredFields();

				String Selection = null;
				String[] SelectionArgs = null;
				ArrayList<String> filedName = new ArrayList<String>();
				for (int i = 0; i < fields.length; i++) {
					fields[i].setAccessible(true);
					if (fields[i].getName().startsWith("$change")) {
						continue;
					}
					if (fields[i].getName().startsWith("serialVersionUID")) {
						continue;
					}
					filedName.add(fields[i].getName());
				}
				// 将ArrayList转化成一个String[]数组
				String[] s = new String[filedName.size()];
				for (int i = 0; i < filedName.size(); i++) {
					s[i] = filedName.get(i);
				}
				Selection = keyword + "=?";
				SelectionArgs = new String[] { value };
				// With both arguments empty, all rows are read; with only a keyword, the keyword
				// is pasted in as a raw WHERE expression, e.g. downloadState='3' gives SELECT *
				// FROM mobark_appdownload WHERE downloadState='3'; otherwise keyword=? is matched
				// against the bound value.
				if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(value)) {
					Selection = null;
					SelectionArgs = null;
					c = database.query(APP_TABLE_NAME, s, Selection,
							SelectionArgs, null, null, orderby);
				} else if (!TextUtils.isEmpty(keyword)
						&& TextUtils.isEmpty(value)) {

					StringBuffer sb = new StringBuffer(sel);
					sb.append(APP_TABLE_NAME);
					sb.append(where);
					sb.append(keyword);
					// In this raw branch orderby is appended verbatim after a space, and all
					// columns are selected with * instead of the field list.
					if (!TextUtils.isEmpty(orderby)) {
						sb.append(" ");
						sb.append(orderby);
					}
					c = database.rawQuery(sb.toString(), null);
				} else {
					c = database.query(APP_TABLE_NAME, s, Selection,
							SelectionArgs, null, null, orderby);
				}

				// Each row gets a fresh instance from clz's no-arg constructor, and its fields are
				// matched by name and read with the cursor getter for their declared type.
				while (c.moveToNext()) {
					Object t = clz.newInstance();
					for (int i = 0; i < s.length; i++) {
						Object o = null;
						for (int j = 0; j < fields.length; j++) {
							fields[j].setAccessible(true);
							if (fields[j].getName().equals(s[i])) {
								String type = fields[j].getType()
										.getSimpleName();
								if (type.equals("String")) {
									o = c.getString(c.getColumnIndex(s[i]));
								} else if (type.equals("Long")
										|| type.equals("long")) {
									o = c.getLong(c.getColumnIndex(s[i]));
								} else if (type.equals("Integer")
										|| type.equals("int")) {
									o = c.getInt(c.getColumnIndex(s[i]));
								} else if (type.equals("boolean")) {
									o = Boolean.parseBoolean(c.getString(c
											.getColumnIndex(s[i])));
								} else if (type.equals("Float")
										|| type.equals("float")) {
									o = c.getFloat(c.getColumnIndex(s[i]));
								} else if (type.equals("Double")
										|| type.equals("double")) {
									o = c.getDouble(c.getColumnIndex(s[i]));
								} else if (type.equals("Short")
										|| type.equals("short")) {
									o = c.getShort(c.getColumnIndex(s[i]));
								}
								fields[j].set(t, o);
							}
						}
					}
					list.add(t);
				}
				c.close();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
				if (c != null) {
					c.close();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				if (c != null) {
					c.close();
				}
			} finally {
				// The cursor is closed on every path; after a caught exception the method still
				// returns the rows collected so far.
				if (c != null) {
					c.close();
				}
			}
		}
		// The list is empty, never null, when the database is missing or closed.
		return list;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * 将所有APP下载状态设置为state (在mobark_appdownload普通表中更新）
	 */
	public void initAppDownloadState(int state) {
		StringBuffer sb = new StringBuffer();
		// This has no WHERE clause, so every row changes; state is written as a quoted literal.
		sb.append("update " + APP_TABLE_NAME + " set downloadState='" + state
				+ "'");
		if (null != database && database.isOpen() && !database.isReadOnly()) {
			database.execSQL(sb.toString());
		}
	}

	/**
	 * Each element is reflected on its own and every field goes in as "" + value, so null becomes
	 * the text null. The result is the row id of the last insert, or -1 on empty input or when
	 * that insert fails.
	 */
	public long insertBeanList(List list, String tableName) {
		long id = -1;
		try {
			if (list == null || list.size() == 0) {
				return id;
			}
			for (int i = 0, len = list.size(); i < len; i++) {
				Field[] fields = list.get(i).getClass().getDeclaredFields();
				ContentValues values = new ContentValues();
				for (int j = 0; j < fields.length; j++) {
					Field field = fields[j];
					field.setAccessible(true);
					String name = field.getName();
					String value = "" + field.get(list.get(i));
					if (name.startsWith("$change")) {
						continue;
					}
					if (name.startsWith("serialVersionUID")) {
						continue;
					}
					values.put(name, value);
				}
				id = database.insert(tableName, null, values);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}

	public long insertMap(Map map, String tableName) {
		long id = -1;
		if (map == null || map.size() == 0) {
			return id;
		}
		ContentValues values = new ContentValues();
		// Keys and values are cast to String, so the map must hold only strings.
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String value = (String) map.get(key);
			values.put(key, value);
		}
		id = database.insert(tableName, null, values);
		return id;
	}

	/**
	 * Uses the same field-to-column mapping as insertBeanList but always writes to the download
	 * table, returning the new row id or -1.
	 */
	public long insertObject(Object obj) {
		long id = -1;
		try {
			if (obj == null) {
				return id;
			}
			ContentValues values = new ContentValues();
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int j = 0; j < fields.length; j++) {
				Field field = fields[j];
				field.setAccessible(true);
				String name = field.getName();
				String value = "" + field.get(obj);
				if (name.startsWith("$change")) {
					continue;
				}
				if (name.startsWith("serialVersionUID")) {
					continue;
				}
				values.put(name, value);
			}
			id = database.insert(APP_TABLE_NAME, null, values);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 更新app暂停下载状态 (在mobark_appdownload普通表中更新）
	 */
	public void pauseAppDownload(String appid, String apptype) {
		StringBuffer sb = new StringBuffer();
		// Writes the fixed state '3' to rows matching appid_ and apptype, which are bound as
		// strings.
		sb.append("update " + APP_TABLE_NAME
				+ " set downloadState='3' where appid_=? and apptype=?");
		if (null != database && database.isOpen() && !database.isReadOnly()) {
			database.execSQL(sb.toString(), new Object[] {
					String.valueOf(appid), String.valueOf(apptype) });
		}
	}

	/**
	 * 根据表查询该表所有的栏目名称(走原生sql语句)
	 */
	public ArrayList queryCategoryNameBySql(String tablename) {
		Cursor c = null;
		ArrayList list = new ArrayList();
		try {
			// tablename is concatenated into the SQL, and GROUP BY yields one entry per distinct
			// categoryName; any error leaves an empty or partial list.
			String sql = "select categoryName from " + tablename
					+ " group by categoryName";
			c = database.rawQuery(sql, null);
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return list;
	}

	public void setDatabase(SQLiteDatabase database) {
		// The previous database is replaced without being closed.
		this.database = database;
	}

	/**
	 * 将下载状态为defaultState的记录更新为state （在mobark_appdownload普通表中更新）
	 */
	public void updateAppDownloadState(int state, int defaultState) {
		StringBuffer sb = new StringBuffer();
		// Only rows currently at defaultState change, e.g. (0, 1) moves every row whose
		// downloadState is '1' to '0'.
		sb.append("update " + APP_TABLE_NAME + " set downloadState='" + state
				+ "' where downloadState='" + defaultState + "'");
		if (null != database && database.isOpen() && !database.isReadOnly()) {
			database.execSQL(sb.toString());
		}
	}

	/**
	 * 按条件更新记录(在mobark_appdownload普通表中更新)
	 */
	public void updateValue(String keyWord, String[] value, ContentValues values) {
		if (null != database && database.isOpen() && !database.isReadOnly()) {
			// keyWord is the WHERE clause whose ? placeholders are filled from value, and a null
			// clause updates every row.
			database.update(APP_TABLE_NAME, values, keyWord, value);
		}
	}

	/**
	 * 根据bean类的字段值按条件更新记录(在mobark_appdownload普通表中更新)
	 */
	public void updateValuesByJavaBean(String keyWord, String[] value,
			Object object) {

		try {
			ContentValues values = new ContentValues();

			Field[] fields = object.getClass().getDeclaredFields();

			// Every field is written, so the bean overwrites all matching columns, and fields left
			// null become the text null.
			for (int j = 0; j < fields.length; j++) {
				Field field = fields[j];
				field.setAccessible(true);
				String name = field.getName();
				String value2 = "" + field.get(object);
				if (field.getName().startsWith("$change")) {
					continue;
				}
				if (field.getName().startsWith("serialVersionUID")) {
					continue;
				}
				values.put(name, value2);
			}
			updateValue(keyWord, value, values);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}
}
