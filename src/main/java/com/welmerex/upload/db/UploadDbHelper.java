/*
 * Creates and upgrades the SQLite store for background upload tasks: a single bgservicetab table
 * in bgservice.db at schema version 1. An upgrade drops the table and recreates it, so stored
 * tasks are lost. verifyDatabase appends the formsubmitid column to a table that lacks it.
 */
package com.welmerex.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welmerex.gaea.client.core.PathUtil;

import java.io.File;

public class UploadDbHelper extends BaseSQLiteHelper {

    UploadDbHelper(Context context) {
        super(context, "bgservice.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has no primary key or unique constraint, so UploadTaskDao keeps ids distinct
        // by querying before it inserts. Column order matters because readTask reads by position.
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS bgservicetab (id TEXT ,name TEXT ,type TEXT ,status INTEGER ," +
                "starttime TEXT ,endtime TEXT ,result TEXT ,resultText TEXT ,isonlywifi TEXT ,parameter TEXT ,formsubmitid TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS bgservicetab");
        onCreate(sqLiteDatabase);
    }



    // Adds the formsubmitid column to an existing table; returns false if that fails.
    public boolean verifyDatabase(Context mContext){
        // When the column already exists the ALTER throws, and that case returns false just like a
        // real failure, after logging. The handle is closed either way.
        boolean needupdate =true;
        SQLiteDatabase db = null;
        File file = new File(PathUtil.getRootPath()+"data/db/bgservice.db");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            db = this.getWritableDb();
            String alertsql = "alter TABLE bgservicetab add formsubmitid TEXT";
            db.execSQL(alertsql);

        } catch(Exception err) {
            Log.e("Database", "check database fail", err);
            needupdate = false;
        }finally {
            if(db != null)
                db.close();
        }

        return needupdate;
    }


}
