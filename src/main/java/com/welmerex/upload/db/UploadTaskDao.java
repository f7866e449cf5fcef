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

	public static UploadTaskDao peekInstance() {
		return instance;
	}

	public static UploadTaskDao getInstance(Context context) {
		if (instance == null) {
			instance = new UploadTaskDao(context);
		}
		return instance;
	}

	private UploadTaskDao(Context paramContext) {
		helper = new UploadDbHelper(paramContext);
		helper.verifyDatabase(paramContext);

		try {
			database = helper.getWritableDb();
		} catch (Exception localException1) {
			try {
				database = helper.getReadableDb();
			} catch (Exception localException2) {
			}
		}
	}

	private UploadTaskInfo readTask(Cursor paramCursor) {
		if (paramCursor != null) {
			UploadTaskInfo localUploadInfo = new UploadTaskInfo();
			localUploadInfo.id = paramCursor.getString(0);
			localUploadInfo.name = paramCursor.getString(1);
			localUploadInfo.type = paramCursor.getString(2);
			localUploadInfo.status = paramCursor.getInt(3);
			localUploadInfo.startTime = paramCursor.getString(4);
			localUploadInfo.endTime = paramCursor.getString(5);
			localUploadInfo.result = paramCursor.getString(6);
			localUploadInfo.resultText = paramCursor.getString(7);
			localUploadInfo.isOnlyWifi = paramCursor.getString(8);
			localUploadInfo.parameter = paramCursor.getString(9);
			localUploadInfo.formSubmitId = paramCursor.getString(10);
			return localUploadInfo;
		}
		return null;
	}

	public synchronized UploadTaskInfo findById(String paramString) {
		UploadTaskInfo localUploadInfo = null;
		ensureDatabase();
		if (database == null)
			return localUploadInfo;
		Cursor localCursor = null;
		String str = "id=?";
		localCursor = database.query(tableName,
				null, str, new String[] { String.valueOf(paramString) }, null, null, null);
		int i = localCursor.getCount();
		if (localCursor != null) {
			if (i >= 1) {
				localCursor.moveToPosition(0);
				localUploadInfo = readTask(localCursor);
			}
			localCursor.close();
		}
		return localUploadInfo;
	}

    /**
     * save one task to database
     */
    public synchronized boolean saveTask(UploadTaskInfo paramUploadInfo)
    {
        boolean bool = false;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("id", paramUploadInfo.id);
        localContentValues.put("name", paramUploadInfo.name);
        localContentValues.put("type", paramUploadInfo.type);
        localContentValues.put("status", Integer.valueOf(paramUploadInfo.status));
        localContentValues.put("starttime", paramUploadInfo.startTime);
        localContentValues.put("endtime", paramUploadInfo.endTime);
        localContentValues.put("result", paramUploadInfo.result);
        localContentValues.put("resultText", paramUploadInfo.resultText);
        localContentValues.put("isonlywifi", paramUploadInfo.isOnlyWifi);
        localContentValues.put("parameter", paramUploadInfo.parameter);
        localContentValues.put("formsubmitid", paramUploadInfo.formSubmitId);

        ensureDatabase();

        if (database == null)
            return bool;

        String str = "id=?";
        String[] args = new String[] { String.valueOf(paramUploadInfo.id) };

        Cursor localCursor = null;
        localCursor = database.query(tableName, null, str,
                args, null, null, null);

        int count = localCursor.getCount();
        localCursor.close();
        if (count == 0) {
            if (database.insert(tableName, null, localContentValues) != -1)
                bool = true;
        } else if (database.update(tableName, localContentValues, str,
                args) > 0) {
            bool = true;
        }
        return bool;
    }

    /**
     * find task by form submit id
     * @param formSubmitId submit id
     */
    public synchronized UploadTaskInfo findByFormSubmitId(String formSubmitId) {
        UploadTaskInfo localUploadInfo = null;
        ensureDatabase();
        if (database == null)
            return localUploadInfo;
        Cursor localCursor = null;
        String str = "formsubmitid=?";
        localCursor = database.query(tableName,
                null, str, new String[] { String.valueOf(formSubmitId) }, null, null, null);
        int size = localCursor.getCount();
        if (localCursor != null) {
            if (size >= 1) {
                localCursor.moveToPosition(0);
                localUploadInfo = readTask(localCursor);
            }
            localCursor.close();
        }
        return localUploadInfo;
    }


    public synchronized void ensureDatabase() {
		if (database == null)
			try {
				database = helper.getWritableDb();
			} catch (Exception localException1) {
				try {
					database = helper.getReadableDb();
				} catch (Exception localException2) {
				}
			}
	}

	public synchronized boolean updateTask(UploadTaskInfo paramUploadInfo) {
		boolean bool = false;
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("id", paramUploadInfo.id);
		localContentValues.put("name", paramUploadInfo.name);
		localContentValues.put("type", paramUploadInfo.type);
		localContentValues.put("status", Integer.valueOf(paramUploadInfo.status));
		localContentValues.put("starttime", paramUploadInfo.startTime);
		localContentValues.put("endtime", paramUploadInfo.endTime);
		localContentValues.put("result", paramUploadInfo.result);
		localContentValues.put("resultText", paramUploadInfo.resultText);
		localContentValues.put("isonlywifi", paramUploadInfo.isOnlyWifi);
		localContentValues.put("parameter", paramUploadInfo.parameter);
		localContentValues.put("formsubmitid", paramUploadInfo.formSubmitId);
		ensureDatabase();
		if (database == null)
			return bool;
		String str = "id=?";
		String[] args = new String[] { String.valueOf(paramUploadInfo.id) };
		Cursor localCursor = null;
		localCursor = database.query(tableName,
				null, str, args, null, null, null);
		int count = localCursor.getCount();
		localCursor.close();
		if (count == 0)
			return bool;

		if (database.update(tableName, localContentValues, str, args) > 0) {
			bool = true;
		}
		return bool;
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * delete  task from database
	 */
	public synchronized boolean deleteTask(UploadTaskInfo paramUploadInfo) {
		boolean bool = false;
		ensureDatabase();
		if (database == null)
			return bool;
		String str = "id=?";
		try {
			if (database.delete(tableName, str, new String[] { String.valueOf(paramUploadInfo.id) }) == 1) {
				bool = true;
			}
		} catch (Exception localException) {
		}
		return bool;
	}

	/**
	 * list all task in the database
	 */
	synchronized public ArrayList listAll() {

		ArrayList localObject2 = null;
		ensureDatabase();
		if (database == null)
			return null;
		Cursor localCursor = database.query(tableName, null,
				null, null, null, null, "starttime" + " ASC");
		localObject2 = new ArrayList(1);
		if (localCursor != null) {
			int i = localCursor.getCount();
			for (int j = 0; j < i; j++) {
				localCursor.moveToPosition(j);
				UploadTaskInfo localUploadInfo = readTask(localCursor);
				if (localUploadInfo != null) {
					localObject2.add(localUploadInfo);
				}
			}
			localCursor.close();
		}
		return localObject2;
	}

	/**
	 * list all task in the database in reverse order
	 */
	synchronized public ArrayList listAllReversed() {
		ArrayList localObject2 = null;
		ensureDatabase();
		if (database == null)
			return null;

		Cursor localCursor = database.query(tableName, null,
				null, null, null, null, "starttime" + " ASC");
		localObject2 = new ArrayList(1);
		if (localCursor != null) {
			int i = localCursor.getCount();
			if (i > 0) {
				i--;
				while (i >= 0) {
					localCursor.moveToPosition(i);
					UploadTaskInfo localUploadInfo = readTask(localCursor);
					if (localUploadInfo != null) {
						localObject2.add(localUploadInfo);
					}
					i--;
				}
			}
			localCursor.close();
		}
		return localObject2;
	}
}
