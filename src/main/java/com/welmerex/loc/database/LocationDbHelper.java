/*
 * Manages the SQLite file xdoc.db at schema version 1 with two tables: locationinfotab for
 * location points and cellidinfotab for addresses tied to a cell id. The framework calls onCreate
 * to build both tables when the file is new, and onUpgrade to drop and rebuild them, which
 * discards every stored row. LocationStore calls the two extra methods: createTables makes sure
 * cellidinfotab exists, and upgradeTables adds the netopen, gpsopen and ltype columns to
 * locationinfotab, which onCreate does not define.
 */
package com.welmerex.loc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDbHelper extends SQLiteOpenHelper {

    /**
     * Package-private, so only classes in this package, such as LocationStore, build it; the null
     * argument selects the default cursor factory.
     */
    LocationDbHelper(Context context) {
        super(context, "xdoc.db", null, 1);
    }

    /**
     * Does nothing for a null db and swallows any error, and IF NOT EXISTS makes repeated calls
     * harmless.
     */
    public void createTables(SQLiteDatabase db) {
        try {
            if (db != null) {
                // 创建存储cellid关联地址信息的数据库表格
                StringBuffer sqlCell = new StringBuffer(256);
                sqlCell.append("CREATE TABLE ");
                sqlCell.append(" IF NOT EXISTS cellidinfotab (");
                sqlCell.append("cellid TEXT ,");
                sqlCell.append("longitude TEXT ,");
                sqlCell.append("latitude TEXT ,");
                sqlCell.append("address TEXT ,");
                sqlCell.append("updatetime TEXT ,");
                sqlCell.append("accuracy TEXT");
                sqlCell.append(");");
                db.execSQL(sqlCell.toString());
            }
        } catch (Exception e) {
        }
    }

    // 升级创建表格
    public void upgradeTables(SQLiteDatabase db) {
        // The three ALTER statements share one try block, so the first one that fails, for
        // instance because its column already exists, ends the method and the later statements are
        // skipped in that call.
        try {
            if (db != null) {
                // 创建网络开启状态字段
                db.execSQL("alter TABLE locationinfotab add netopen TEXT");
                // 创建GPS开启状态字段
                db.execSQL("alter TABLE locationinfotab add gpsopen TEXT");
                // 创建数据类型字段
                db.execSQL("alter TABLE locationinfotab add ltype TEXT");
            }

        } catch (Exception e) {
        }
    }

    /**
     * Runs only when the database file is first created; unlike createTables it lets SQL errors
     * propagate to the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建存储位置点信息的数据库表格
        StringBuffer sql = new StringBuffer(256);
        sql.append("CREATE TABLE ");
        sql.append(" IF NOT EXISTS locationinfotab (");
        sql.append("applicationid TEXT ,");
        sql.append("type TEXT ,");
        sql.append("reporttype INTEGER ,");
        sql.append("reportid TEXT ,");
        sql.append("cellid TEXT ,");
        sql.append("radiotype TEXT ,");
        sql.append("bssid TEXT ,");
        sql.append("longitude TEXT ,");
        sql.append("latitude TEXT ,");
        sql.append("address TEXT ,");
        sql.append("updatetime TEXT ,");
        sql.append("accuracy TEXT");
        sql.append(");");
        db.execSQL(sql.toString());

        // 创建存储cellid关联地址信息的数据库表格
        StringBuffer sqlCell = new StringBuffer(256);
        sqlCell.append("CREATE TABLE ");
        sqlCell.append(" IF NOT EXISTS cellidinfotab (");
        sqlCell.append("cellid TEXT ,");
        sqlCell.append("longitude TEXT ,");
        sqlCell.append("latitude TEXT ,");
        sqlCell.append("address TEXT ,");
        sqlCell.append("updatetime TEXT ,");
        sqlCell.append("accuracy TEXT");
        sqlCell.append(");");
        db.execSQL(sqlCell.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables before onCreate loses all stored rows, and the rebuilt
        // locationinfotab lacks the three added columns until upgradeTables runs again.
        db.execSQL("DROP TABLE IF EXISTS locationinfotab");
        db.execSQL("DROP TABLE IF EXISTS cellidinfotab");
        onCreate(db);
    }
}
