/*
 * Stores and reads LocationRecord rows in locationinfotab through a lazily created singleton that
 * holds one SQLiteDatabase handle. The constructor opens the database, falling back to read-only,
 * and makes sure cellidinfotab exists. Each save, load and delete first calls openDatabase, which
 * reopens the handle if close cleared it and applies the column additions from LocationDbHelper.
 * saveRecord maps a record to columns and assigns a batch number from the current row count,
 * loadRecords returns every row newest first, and deleteRecords removes rows whose update time
 * matches each record. The instance methods are synchronized on the store, so access to the shared
 * handle is serialised.
 */
package com.welmerex.loc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.loc.config.LocationRecord;
import com.welmerex.loc.util.XLog;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class LocationStore {

    /**
     * Set once; the Context given on later getInstance calls is ignored.
     */
    private static LocationStore instance;
    private LocationDbHelper dbHelper;
    /**
     * Null after close or when both open attempts failed; openDatabase then tries to open it
     * again.
     */
    private SQLiteDatabase db;
    private String locationTableName = "locationinfotab";
    private String cellTableName = "cellidinfotab";

    private LocationStore(Context context) {
        // 创建数据库帮助类的实例
        dbHelper = new LocationDbHelper(context);
        // 打开一个可读写的数据库
        try {
            // A writable handle is tried first; if that throws, a readable one is tried, and if
            // that also fails db stays null.
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            try {
                db = dbHelper.getReadableDatabase();
            } catch (Exception e1) {
            }
        }
        // 创建数据库表格
        try {
            // The handle may be null here, in which case createTables does nothing.
            dbHelper.createTables(db);
        } catch (Exception e) {
        }
    }

    /**
     * Only the first call's Context is used; later calls return the existing store whatever
     * Context they pass.
     */
    public static LocationStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocationStore(context);
        }
        return instance;
    }

    /**
     * Reads columns by position, which matches a query of all columns in table order: 0 to 11 as
     * defined in onCreate and 12 to 14 as the netopen, gpsopen and ltype columns added by
     * upgradeTables. Returns null only for a null cursor.
     */
    private LocationRecord toRecord(Cursor cursor) {
        LocationRecord result = null;
        if (cursor != null) {
            LocationRecord record = new LocationRecord();
            record.applicationId = cursor.getString(0);
            record.type = cursor.getString(1);
            record.reportType = cursor.getInt(2);
            record.reportId = cursor.getString(3);
            record.cellId = cursor.getString(4);
            record.radioType = cursor.getString(5);
            record.bssid = cursor.getString(6);
            record.longitude = cursor.getString(7);
            record.latitude = cursor.getString(8);
            record.address = cursor.getString(9);
            record.time = cursor.getString(10);
            // bssid以$分隔，取第三段
            String[] strs = record.bssid.split("\\$");
            if (strs != null && strs.length > 2) {
                record.bssidPart = strs[2];
            } else {
                record.bssidPart = "";
            }
            try {
                // Only this column read is guarded; on failure accuracy becomes empty, the error
                // is logged, and the remaining columns are still read.
                record.accuracy = cursor.getString(11);
            } catch (Exception e) {
                record.accuracy = "";
                XLog.writeToFile("数据库读取位置信息失败，原因是： "
                        + e.getMessage());
            }
            record.netOpen = cursor.getString(12);
            record.gpsOpen = cursor.getString(13);
            record.locationType = cursor.getString(14);
            result = record;
        }
        return result;
    }

    /**
     * Reopens only when the handle is null, but runs upgradeTables on every call; once the columns
     * exist, the first ALTER fails and the error is swallowed.
     */
    public synchronized void openDatabase() {
        if (db == null) {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                db = dbHelper.getReadableDatabase();
            }
        }
        // 更新升级数据库信息
        dbHelper.upgradeTables(db);
    }

    /**
     * 按更新时间删除列表中对应的位置信息
     */
    public synchronized void deleteRecords(ArrayList list) {
        openDatabase();
        if (db != null) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Every element must be a LocationRecord; any other type throws
                    // ClassCastException here, outside the try block.
                    LocationRecord record = (LocationRecord) list.get(i);
                    String condition = "updatetime=?";
                    try {
                        // Matches on updatetime alone, so all rows sharing that time are removed;
                        // any count other than one, including zero or several, is logged as a
                        // failure and the loop goes on.
                        long size = db.delete(locationTableName, condition,
                                new String[] { String.valueOf(record.time) });
                        if (size != 1) {
                            XLog.writeToFile("第" + i + "数据删除失败："
                                    + record.toString());
                        }
                    } catch (Exception e) {
                        XLog.writeToFile("第" + i + "数据删除异常："
                                + record.toString() + "原因：" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 存储位置信息到数据库中
     */
    public synchronized boolean saveRecord(LocationRecord record, String processName) {
        boolean result = true;
        // 创建一个内容对象
        ContentValues values = new ContentValues();
        values.put("applicationid", record.applicationId);
        values.put("type", record.type);
        values.put("reporttype", record.reportType);
        values.put("reportid", record.reportId);
        values.put("cellid", record.cellId);
        values.put("radiotype", record.radioType);
        values.put("bssid", record.bssid);
        values.put("longitude", record.longitude);
        values.put("latitude", record.latitude);
        values.put("address", record.address);
        values.put("updatetime", record.time);
        values.put("accuracy", record.accuracy);
        values.put("netopen", record.netOpen);
        values.put("gpsopen", record.gpsOpen);
        values.put("ltype", record.locationType);
        // The changed name is used only in the failure log below, so the cell id shows which
        // record failed.
        if ("CellID".equalsIgnoreCase(processName)) {
            processName = processName + ":" + record.cellId;
        }
        openDatabase();
        if (db != null) {
            // 调整reporttype，按已存条数每240条划分一批
            int reporttype = 0;
            // Every row is queried only to count them, so the sort order has no effect here.
            Cursor cursor = db.query(locationTableName, null, null, null, null,
                    null, "updatetime DESC");
            if (cursor != null) {
                // 获得数据库中总信息条数
                int count = cursor.getCount();
                cursor.close();
                if (count != 0) {
                    // Integer division gives the batch number: 0 to 239 existing rows give 0, 240
                    // to 479 give 1, and 500 rows give 2. The value replaces the reporttype taken
                    // from the record.
                    count = count / 240;
                    reporttype = count;
                }
            }
            values.put("reporttype", reporttype);
            // 将数据插入到表格中
            if (db.insert(locationTableName, null, values) == -1) {
                XLog.writeToFile(processName + "  插入本地数据库失败!!!  ");
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public synchronized void close() {
        if (db != null) {
            // Clearing the field lets the next openDatabase call open a fresh handle.
            db.close();
            db = null;
        }
    }

    /**
     * Returns null only when no handle could be opened; otherwise the list, possibly empty, is
     * ordered by updatetime as text, newest first.
     */
    public synchronized ArrayList loadRecords() {
        ArrayList result = null;
        openDatabase();
        if (db != null) {
            Cursor cursor = db.query(locationTableName, null, null, null, null,
                    null, "updatetime DESC");
            result = new ArrayList();
            if (cursor != null) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    // Visits rows by index up to the count read once, closing the cursor after the
                    // last row.
                    cursor.moveToPosition(i);
                    LocationRecord record = toRecord(cursor);
                    if (record != null) {
                        result.add(record);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

}
