/*
 * Reads and writes upload task records in bgservicetab through one lazily created instance that
 * holds a single SQLiteDatabase. The constructor runs verifyDatabase, then opens the database
 * writable and falls back to readable. Each access method calls ensureDatabase first, so it
 * reopens after close() or a failed open, and returns null or false when no database opens. All
 * access methods are synchronized on the instance, and readTask maps rows to UploadTaskInfo by
 * column position.
 */
package com.welmerex.upload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.upload.model.UploadTaskInfo;

import java.util.ArrayList;

public class UploadTaskDao {
	private UploadDbHelper helper;
	private SQLiteDatabase database;
	private String tableName = "bgservicetab";
	private static UploadTaskDao instance;

	/**
	 * Returns null until getInstance has created the instance; this method never creates one.
	 */
	public static UploadTaskDao peekInstance() {
		return instance;
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context is passed.
	 */
	public static UploadTaskDao getInstance(Context context) {
		if (instance == null) {
			instance = new UploadTaskDao(context);
		}
		return instance;
	}

	private UploadTaskDao(Context context) {
		helper = new UploadDbHelper(context);
		helper.verifyDatabase(context);

		try {
			database = helper.getWritableDb();
		} catch (Exception writeError) {
			try {
				database = helper.getReadableDb();
			} catch (Exception readError) {
			}
		}
	}

	/**
	 * Reads columns in CREATE TABLE order. formsubmitid is at index 10 both in a new table and
	 * when ALTER appends it, since SQLite adds columns at the end. The caller must position the
	 * cursor first.
	 */
	private UploadTaskInfo readTask(Cursor cursor) {
		if (cursor != null) {
			UploadTaskInfo task = new UploadTaskInfo();
			task.id = cursor.getString(0);
			task.name = cursor.getString(1);
			task.type = cursor.getString(2);
			task.status = cursor.getInt(3);
			task.startTime = cursor.getString(4);
			task.endTime = cursor.getString(5);
			task.result = cursor.getString(6);
			task.resultText = cursor.getString(7);
			task.isOnlyWifi = cursor.getString(8);
			task.parameter = cursor.getString(9);
			task.formSubmitId = cursor.getString(10);
			return task;
		}
		return null;
	}

	public synchronized UploadTaskInfo findById(String id) {
		UploadTaskInfo task = null;
		ensureDatabase();
		if (database == null)
			return task;
		Cursor cursor = null;
		String selection = "id=?";
		// Because id has no unique constraint, only the first matching row is returned. A null id
		// is queried as the text "null".
		cursor = database.query(tableName,
				null, selection, new String[] { String.valueOf(id) }, null, null, null);
		int i = cursor.getCount();
		if (cursor != null) {
			if (i >= 1) {
				cursor.moveToPosition(0);
				task = readTask(cursor);
			}
			cursor.close();
		}
		return task;
	}

    /**
     * save one task to database
     */
    public synchronized boolean saveTask(UploadTaskInfo task)
    {
        // Works as an upsert: a missing id inserts a row, and an existing id updates every row
        // with that id. It returns true only if the insert gave a row id or the update touched at
        // least one row.
        boolean succeeded = false;
        ContentValues values = new ContentValues();
        values.put("id", task.id);
        values.put("name", task.name);
        values.put("type", task.type);
        values.put("status", Integer.valueOf(task.status));
        values.put("starttime", task.startTime);
        values.put("endtime", task.endTime);
        values.put("result", task.result);
        values.put("resultText", task.resultText);
        values.put("isonlywifi", task.isOnlyWifi);
        values.put("parameter", task.parameter);
        values.put("formsubmitid", task.formSubmitId);

        ensureDatabase();

        if (database == null)
            return succeeded;

        String selection = "id=?";
        String[] args = new String[] { String.valueOf(task.id) };

        Cursor cursor = null;
        cursor = database.query(tableName, null, selection,
                args, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            if (database.insert(tableName, null, values) != -1)
                succeeded = true;
        } else if (database.update(tableName, values, selection,
                args) > 0) {
            succeeded = true;
        }
        return succeeded;
    }

    /**
     * find task by form submit id
     * @param formSubmitId submit id
     */
    public synchronized UploadTaskInfo findByFormSubmitId(String formSubmitId) {
        UploadTaskInfo task = null;
        ensureDatabase();
        if (database == null)
            return task;
        Cursor cursor = null;
        String selection = "formsubmitid=?";
        cursor = database.query(tableName,
                null, selection, new String[] { String.valueOf(formSubmitId) }, null, null, null);
        int size = cursor.getCount();
        if (cursor != null) {
            if (size >= 1) {
                cursor.moveToPosition(0);
                task = readTask(cursor);
            }
            cursor.close();
        }
        return task;
    }


    /**
     * Prefers a writable handle. If only a readable one opens, later inserts, updates and deletes
     * on it fail.
     */
    public synchronized void ensureDatabase() {
		if (database == null)
			try {
				database = helper.getWritableDb();
			} catch (Exception writeError) {
				try {
					database = helper.getReadableDb();
				} catch (Exception readError) {
				}
			}
	}

	/**
	 * Unlike saveTask, this returns false without inserting when no row has task.id.
	 */
	public synchronized boolean updateTask(UploadTaskInfo task) {
		boolean succeeded = false;
		ContentValues values = new ContentValues();
		values.put("id", task.id);
		values.put("name", task.name);
		values.put("type", task.type);
		values.put("status", Integer.valueOf(task.status));
		values.put("starttime", task.startTime);
		values.put("endtime", task.endTime);
		values.put("result", task.result);
		values.put("resultText", task.resultText);
		values.put("isonlywifi", task.isOnlyWifi);
		values.put("parameter", task.parameter);
		values.put("formsubmitid", task.formSubmitId);
		ensureDatabase();
		if (database == null)
			return succeeded;
		String selection = "id=?";
		String[] args = new String[] { String.valueOf(task.id) };
		Cursor cursor = null;
		cursor = database.query(tableName,
				null, selection, args, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count == 0)
			return succeeded;

		if (database.update(tableName, values, selection, args) > 0) {
			succeeded = true;
		}
		return succeeded;
	}

	/**
	 * Clearing the field makes ensureDatabase reopen the database instead of reusing a closed
	 * handle.
	 */
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * delete  task from database
	 */
	public synchronized boolean deleteTask(UploadTaskInfo task) {
		boolean succeeded = false;
		ensureDatabase();
		if (database == null)
			return succeeded;
		String selection = "id=?";
		try {
			if (database.delete(tableName, selection, new String[] { String.valueOf(task.id) }) == 1) {
				succeeded = true;
			}
		} catch (Exception e) {
		}
		return succeeded;
	}

	/**
	 * list all task in the database
	 */
	synchronized public ArrayList listAll() {

		ArrayList tasks = null;
		ensureDatabase();
		if (database == null)
			return null;
		Cursor cursor = database.query(tableName, null,
				null, null, null, null, "starttime" + " ASC");
		tasks = new ArrayList(1);
		if (cursor != null) {
			int i = cursor.getCount();
			for (int j = 0; j < i; j++) {
				cursor.moveToPosition(j);
				UploadTaskInfo task = readTask(cursor);
				if (task != null) {
					tasks.add(task);
				}
			}
			cursor.close();
		}
		return tasks;
	}

	/**
	 * list all task in the database in reverse order
	 */
	synchronized public ArrayList listAllReversed() {
		ArrayList tasks = null;
		ensureDatabase();
		if (database == null)
			return null;

		Cursor cursor = database.query(tableName, null,
				null, null, null, null, "starttime" + " ASC");
		tasks = new ArrayList(1);
		if (cursor != null) {
			int i = cursor.getCount();
			if (i > 0) {
				i--;
				while (i >= 0) {
					cursor.moveToPosition(i);
					UploadTaskInfo task = readTask(cursor);
					if (task != null) {
						tasks.add(task);
					}
					i--;
				}
			}
			cursor.close();
		}
		return tasks;
	}
}
