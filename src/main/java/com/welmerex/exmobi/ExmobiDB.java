/*
 * Keeps app install records and per-user module lists in a local SQLite file, reached through one
 * lazily created instance. Each public method builds its own ESQLiteOpenHelper with the same name
 * and version, runs one statement or query, and closes the helper in a finally block, so no
 * connection is held between calls. Three tables are used: APP_TABLE for appid, ecid and size;
 * APP_MODULE_TABLE for module rows per owner and ecid; and APP_MODULE_TABLE2 for an md5 per app,
 * type, owner and ecid. Errors are printed and swallowed, so writers just return and readers fall
 * back to null, false or 0.
 */
package com.welmerex.exmobi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Every method below works against the same database file name and version, so any schema change
 * must keep all helper constructions in step through DATABASE_VERSION.
 */
public class ExmobiDB {
    /**
     * Holds the object built by the first getInstance call; every later call returns this same
     * object.
     */
    private static ExmobiDB instance;
    /**
     * Passed to every ESQLiteOpenHelper built in this class, so raising it affects every read and
     * write path at once.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Used both as the helper's database name and as the file name that avaible checks under the
     * root directory's data/db/ folder.
     */
    public static final String DATABASE_NAME = "exmobi_appdata.db";
    public static final String APP_TABLE = "t_exmobi_app_installed";
    public static final String APP_TABLE_COL_APPID = "appid";
    public static final String APP_TABLE_COL_APPSIZE = "appsize";
    public static final String APP_TABLE_COL_ECID = "ecid";
    public static final String APP_TABLE_COL_COL4 = "col4";
    public static final String APP_TABLE_COL_COL5 = "col5";

    /**
     * Module rows here are matched by combinations of appid, app_type, modulename, owner and ecid,
     * and one owner and ecid pair may hold many rows.
     */
    public static final String APP_MODULE_TABLE = "t_exmobi_app_module";
    public static final String APP_MODULE_TABLE_COL_APPID = "appid";
    public static final String APP_MODULE_TABLE_COL_ECID = "ecid";
    public static final String APP_MODULE_TABLE_COL_MODULENAME = "modulename";
    public static final String APP_MODULE_TABLE_COL_MODULEIMG = "moduleimg";
    public static final String APP_MODULE_TABLE_COL_OWNER = "owner";
    /**
     * Holds the module's list position as text, written by insertModlues from the loop counter.
     */
    public static final String APP_MODULE_TABLE_COL_INDEX = "mindex";
    public static final String APP_MODULE_TABLE_COL_MODULEURL = "url";
    public static final String APP_MODULE_TABLE_COL_MODULEPARAM = "param";
    public static final String APP_MODULE_TABLE_COL_MODULESCHEME = "scheme";
    public static final String APP_MODULE_TABLE_COL_APPPAYLOAD = "app_payload";
    public static final String APP_MODULE_TABLE_COL_APPTYPE = "app_type";

    public static final String APP_MODULE_TABLE_COL_OTHER1 = "other1";
    public static final String APP_MODULE_TABLE_COL_OTHER2 = "other2";

    /**
     * Per-app rows holding an md5 and version; the shared column names appid, app_type, owner and
     * ecid from APP_MODULE_TABLE apply to this table as well.
     */
    public static final String APP_MODULE_TABLE2 = "t_app_module";
    public static final String APP_MODULE_TABLE_COL_APPVERSION = "appversion";
    public static final String APP_MODULE_TABLE_COL_APPMD5 = "modulemd5";

    /**
     * The result of avaible is discarded, so the instance is built and returned even when the file
     * check failed.
     */
    private ExmobiDB() {
        avaible();
    }

    /**
     * Returns false if any step throws, after logging the error; otherwise true.
     */
    private boolean avaible() {
        Context context = Global.getInstance().getContext();
        boolean available = true;
        // The path is built by plain concatenation, so the root path from AppConstant is expected
        // to end with a separator.
        String mRootDir = AppConstant.getFileRootPath(context);
        File dbFile = new File(mRootDir + "data/db/" + DATABASE_NAME);
        try {
            if (!dbFile.exists()) {
                // The FileUtils call runs first so the folders on the path can exist before
                // createNewFile, which does not create parent directories.
                FileUtils.getOrCreateFile(
                        mRootDir + "data/db/" + DATABASE_NAME, context);
                dbFile.createNewFile();
            }
            // Opening and closing a helper once here makes the check also cover building the
            // helper, not just the file's presence on disk.
            ESQLiteOpenHelper helper = new ESQLiteOpenHelper(DATABASE_NAME,
                    null, DATABASE_VERSION);
            if (helper != null)
                helper.close();
        } catch (Exception e) {
            available = false;
            Log.e("Database", "check database fail", e);
        }
        return available;
    }

    /**
     * Creates the instance on the first call, which runs the file check once; later calls skip it.
     */
    public static ExmobiDB getInstance() {
        if (instance == null)
            instance = new ExmobiDB();
        return instance;
    }

    /**
     * Changes url, param, scheme, image and payload on existing module rows, matched by appid,
     * app_type, modulename and the given owner and ecid, reusing one compiled statement for all
     * modules.
     */
    private void updateLatestData(ArrayList modules, String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            SQLiteStatement stat = db
                    .compileStatement("update t_exmobi_app_module"
                            + " " + "set "
                            + "url=? ,param=? ,scheme=? ,moduleimg=? ,app_payload=? "
                            + "WHERE appid=? and app_type=? and modulename=? and owner=? and ecid=?");
            // Inside one transaction, all updates take effect together when
            // setTransactionSuccessful is followed by endTransaction.
            db.beginTransaction();
            // The raw list is cast to Module elements; an element of another type throws
            // ClassCastException, which ends the loop and is caught below.
            for (Module module : ((ArrayList<Module>) modules)) {
                // bindString rejects a null value with IllegalArgumentException, so any null
                // getter result stops the loop and the rows are not committed.
                stat.bindString(1, module.getUrl());
                stat.bindString(2, module.getParam());
                stat.bindString(3, module.getScheme());
                stat.bindString(4, module.getModuleimg());
                stat.bindString(5, module.getPayload());
                stat.bindString(6, module.getAppid());
                stat.bindString(7, module.getAppType());
                stat.bindString(8, module.getModulename());
                stat.bindString(9, owner);
                stat.bindString(10, ecid);
                stat.execute();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Removes every APP_TABLE row whose appid and ecid both match; no match leaves the table
     * unchanged.
     */
    public void delete(String appid, String ecid) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(APP_TABLE, APP_TABLE_COL_APPID + "=? And "
                    + APP_TABLE_COL_ECID + "=?", new String[]{appid, ecid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }


    /**
     * Deletes from APP_MODULE_TABLE2, the md5 table, for one appid and app_type across all owners
     * and ecids; deleteModluesByAppId targets the module table with the same clause.
     */
    public void deleteAppModlueByAppId(String appid, String apptype) {
        LogUtil.log("test","deleteAppModlueByAppId");
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(APP_MODULE_TABLE2, APP_MODULE_TABLE_COL_APPID + "=? and "
                            + APP_MODULE_TABLE_COL_APPTYPE + "=? "
                    , new String[]{appid, apptype});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Clears all APP_MODULE_TABLE rows of one app and type for every owner and ecid, so other
     * users' module lists for that app go too.
     */
    public void deleteModluesByAppId(String appid, String apptype) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(APP_MODULE_TABLE, APP_MODULE_TABLE_COL_APPID + "=? and "
                            + APP_MODULE_TABLE_COL_APPTYPE + "=? "
                    , new String[]{appid, apptype});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Clears one user's full module list, across all apps and types, by owner and ecid.
     */
    public void deleteModluesByUserId(String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(APP_MODULE_TABLE, APP_MODULE_TABLE_COL_OWNER + "=?  AND "
                    + APP_MODULE_TABLE_COL_ECID + "=?", new String[]{owner, ecid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Only the module's name and appid are read from the object; app_type is not in the clause, so
     * rows with that name under every type of the app are removed.
     */
    public void deleteModule(String owner, String ecid, Module module) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(APP_MODULE_TABLE,
                    APP_MODULE_TABLE_COL_MODULENAME + "=? AND "
                            + APP_MODULE_TABLE_COL_APPID + "=? AND "
                            + APP_MODULE_TABLE_COL_OWNER + "=? AND "
                            + APP_MODULE_TABLE_COL_ECID + "=?",
                    new String[]{module.getModulename(),
                            module.getAppid(), owner, ecid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Joins the matching module names into one string with SQLite's default comma separator, e.g.
     * rows "mail" and "news" give "mail,news"; SQLite does not fix the order.
     */
    public String getAllModuleNames(String appid, String appType, String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        String sql = "SELECT GROUP_CONCAT(" + APP_MODULE_TABLE_COL_MODULENAME
                + ")  FROM " + APP_MODULE_TABLE + " WHERE "
                + APP_MODULE_TABLE_COL_OWNER + "=?" + " AND "
                + APP_MODULE_TABLE_COL_ECID + "=?" + " AND "
                + APP_MODULE_TABLE_COL_APPID + "=?" + " AND "
                + APP_MODULE_TABLE_COL_APPTYPE + "=?";

        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getReadableDatabase();

            // String.valueOf keeps a null value matching the text "null"
            Cursor delegate = db.rawQuery(sql, new String[]{String.valueOf(owner),
                    String.valueOf(ecid), String.valueOf(appid), String.valueOf(appType)});
            // An aggregate without GROUP BY always yields exactly one row, so the cursor is read
            // without checking moveToFirst.
            delegate.moveToFirst();
            // With no matching rows GROUP_CONCAT gives NULL, so getString returns null, the same
            // value the catch branch returns on error.
            String zuhe = delegate.getString(0);
            delegate.close();
            return zuhe;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (helper != null)
                helper.close();
        }
    }


    /**
     * The size is stored as the given text; no lookup runs first, unlike insertOrUpdate for the
     * md5 table.
     */
    public void insert(String appid, String ecid, String size) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(APP_TABLE_COL_APPID, appid);
            values.put(APP_TABLE_COL_ECID, ecid);
            values.put(APP_TABLE_COL_APPSIZE, size);
            db.insert(APP_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Writes appid, type, md5, owner and ecid only; the appversion column that queryAppModules
     * reads is not set here.
     */
    public void insertAppModule(String appid, String appType, String modulemd5, String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(APP_MODULE_TABLE_COL_APPID, appid);
            values.put(APP_MODULE_TABLE_COL_APPTYPE, appType);
            values.put(APP_MODULE_TABLE_COL_APPMD5, modulemd5);
            values.put(APP_MODULE_TABLE_COL_OWNER, owner);
            values.put(APP_MODULE_TABLE_COL_ECID, ecid);
            db.insert(APP_MODULE_TABLE2, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

    /**
     * Overwrites each module's mIndex with its list position, so a three-item list gets "0", "1"
     * and "2" in the caller's objects, then inserts them one by one.
     */
    public void insertModlues(String owner, String ecid, ArrayList modules) {
        for (int moduleIndex = 0; moduleIndex < modules.size(); moduleIndex++) {
            Module item = (Module) modules.get(moduleIndex);
            item.setmIndex(moduleIndex + "");
            // Each insert opens its own helper with no enclosing transaction, so a failure partway
            // leaves the earlier modules stored.
            insertModule(owner, ecid, item, false);
        }
    }

    /**
     * Copies the module's fields plus the given owner and ecid into one new APP_MODULE_TABLE row;
     * the mIndex written is whatever the module holds when called.
     */
    public void insertModule(String owner, String ecid, Module module, boolean removeHead) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(APP_MODULE_TABLE_COL_APPID, module.getAppid());
            values.put(APP_MODULE_TABLE_COL_MODULEIMG, module.getModuleimg());
            values.put(APP_MODULE_TABLE_COL_MODULENAME, module.getModulename());
            values.put(APP_MODULE_TABLE_COL_OWNER, owner);
            values.put(APP_MODULE_TABLE_COL_INDEX, module.getmIndex());
            values.put(APP_MODULE_TABLE_COL_MODULEURL, module.getUrl());
            values.put(APP_MODULE_TABLE_COL_MODULEPARAM, module.getParam());
            values.put(APP_MODULE_TABLE_COL_MODULESCHEME, module.getScheme());
            values.put(APP_MODULE_TABLE_COL_ECID, ecid);
            values.put(APP_MODULE_TABLE_COL_APPTYPE, module.getAppType());
            values.put(APP_MODULE_TABLE_COL_APPPAYLOAD, module.getPayload());
            // The insert's return value is not checked, so a rejected row is not reported to the
            // caller.
            db.insert(APP_MODULE_TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }


    /**
     * The lookup and the write run on separate helpers; since isAppModuleExist returns false on
     * error, a failed lookup leads to an insert.
     */
    public void insertOrUpdate(String appid, String appType, String modulemd5, String owner, String ecid) {
        if (isAppModuleExist(appid, appType, owner, ecid))
            updateAppModule(appid, appType, modulemd5, owner, ecid);
        else
            insertAppModule(appid, appType, modulemd5, owner, ecid);
    }

    /**
     * Counts rows of APP_MODULE_TABLE2 matching all four keys and returns true when the count is
     * at least one.
     */
    public boolean isAppModuleExist(String appid, String appType, String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        String sql = "SELECT count(*) FROM " + APP_MODULE_TABLE2 + " WHERE "
                + APP_MODULE_TABLE_COL_OWNER + "=?" + " AND "
                + APP_MODULE_TABLE_COL_ECID + "=?" + " AND "
                + APP_MODULE_TABLE_COL_APPID + "=?" + " AND "
                + APP_MODULE_TABLE_COL_APPTYPE + "=?";

        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor delegate = db.rawQuery(sql, new String[]{String.valueOf(owner),
                    String.valueOf(ecid), String.valueOf(appid), String.valueOf(appType)});
            delegate.moveToFirst();
            // COUNT(*) always returns one row, so reading column 0 right after moveToFirst is
            // valid even when nothing matches.
            int count = delegate.getInt(0);
            delegate.close();
            if (count > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (helper != null)
                helper.close();
        }
        return false;
    }


    /**
     * Maps each appid to its appsize for one ecid; if two rows share an appid the later row read
     * replaces the earlier value.
     */
    public HashMap queryAll(String ecid) {
        ESQLiteOpenHelper helper = null;
        String sql = "SELECT " + APP_TABLE_COL_APPID + ","
                + APP_TABLE_COL_APPSIZE + " FROM " + APP_TABLE + " WHERE "
                + APP_TABLE_COL_ECID + "=?";

        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor delegate = db.rawQuery(sql, new String[]{String.valueOf(ecid)});
            // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped
            // and an empty map is returned, not null.
            delegate.moveToFirst();
            HashMap data = new HashMap(delegate.getCount());
            while (delegate.isAfterLast() == false) {
                data.put(delegate.getString(0), delegate.getString(1));
                delegate.moveToNext();
            }
            delegate.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
        // Reached only after an exception, since the try block returns on success.
        return null;
    }

    /**
     * owner and ecid are always filtered; appid and appType add a clause only when non-empty, e.g.
     * appid "" with appType "h5" yields a trailing "AND app_type=?" and args owner, ecid, "h5".
     */
    public ArrayList queryAppModules(String owner, String ecid, String appid, String appType) {
        ESQLiteOpenHelper helper = null;
        String sql = "SELECT " + APP_MODULE_TABLE_COL_APPID + "," + APP_MODULE_TABLE_COL_MODULEURL +","
                + APP_MODULE_TABLE_COL_APPTYPE + "," + APP_MODULE_TABLE_COL_APPMD5 + ","
                + APP_MODULE_TABLE_COL_APPVERSION
                + " FROM " + APP_MODULE_TABLE2 + " WHERE "
                + APP_MODULE_TABLE_COL_OWNER + "=?" + " AND "
                + APP_MODULE_TABLE_COL_ECID + "=?";
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(owner));
        args.add(String.valueOf(ecid));

        if (StringUtils.isNotEmpty(appid)) {
            sql = sql + " AND " + APP_MODULE_TABLE_COL_APPID + "=?";
            args.add(appid);
        }

        if (StringUtils.isNotEmpty(appType)) {
            sql = sql + " AND " + APP_MODULE_TABLE_COL_APPTYPE + "=?";
            args.add(appType);
        }

        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getReadableDatabase();

            // The argument list grows in the same order as the clauses are appended, which keeps
            // each value on its own placeholder.
            Cursor delegate = db.rawQuery(sql, args.toArray(new String[0]));
            delegate.moveToFirst();
            ArrayList data = new ArrayList(delegate.getCount());
            while (delegate.isAfterLast() == false) {
                String appids = delegate.getString(0);
                String modulenames = delegate.getString(1);
                String app_type = delegate.getString(2);
                String modulemd5 = delegate.getString(3);
                String appversion = delegate.getString(4);
                AppModule appmodule = new AppModule();
                appmodule.setApplicationid(appids);
                // Column 1 is the url column; it is stored as the AppModule's module URL despite
                // the local variable's name.
                appmodule.setAppmoduleurl(modulenames);
                appmodule.setApptype(app_type);
                appmodule.setModulemd5(modulemd5);
                appmodule.setAppversion(appversion);
                data.add(appmodule);
                delegate.moveToNext();
            }
            delegate.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
        // Null here marks a failure, while a query with no matches returns an empty list.
        return null;
    }

    /**
     * Uses the same optional appid and appType filters as queryAppModules but reads the module
     * table and builds full Module objects.
     */
    public ArrayList queryModules(String owner, String ecid, String appid, String appType) {
        ESQLiteOpenHelper helper = null;
        String sql = "SELECT " + APP_MODULE_TABLE_COL_APPID + ","
                + APP_MODULE_TABLE_COL_MODULEIMG + ","
                + APP_MODULE_TABLE_COL_MODULENAME + ","
                + APP_MODULE_TABLE_COL_INDEX + "," + APP_MODULE_TABLE_COL_MODULEURL +","
                + APP_MODULE_TABLE_COL_MODULEPARAM + ","
                + APP_MODULE_TABLE_COL_APPTYPE + "," + APP_MODULE_TABLE_COL_MODULESCHEME + ","
                + APP_MODULE_TABLE_COL_APPPAYLOAD
                + " FROM " + APP_MODULE_TABLE + " WHERE "
                + APP_MODULE_TABLE_COL_OWNER + "=?" + " AND "
                + APP_MODULE_TABLE_COL_ECID + "=?";
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(owner));
        args.add(String.valueOf(ecid));

        if (StringUtils.isNotEmpty(appid)) {
            sql = sql + " AND " + APP_MODULE_TABLE_COL_APPID + "=?";
            args.add(appid);
        }

        if (StringUtils.isNotEmpty(appType)) {
            sql = sql + " AND " + APP_MODULE_TABLE_COL_APPTYPE + "=?";
            args.add(appType);
        }

        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getReadableDatabase();
            // A null database makes the method return null before any query, the same result as an
            // exception.
            if (db == null)
                return null;
            Cursor delegate = db.rawQuery(sql, args.toArray(new String[0]));
            delegate.moveToFirst();
            // The list is sized to the cursor's row count, so it holds exactly one Module per
            // returned row, in cursor order.
            ArrayList data = new ArrayList(delegate.getCount());

            while (delegate.isAfterLast() == false) {
                String appids = delegate.getString(0);
                String moduleimgs = delegate.getString(1);
                String modulenames = delegate.getString(2);
                String mIndex = delegate.getString(3);
                String url = delegate.getString(4);
                String param = delegate.getString(5);
                String apptype = delegate.getString(6);
                String scheme = delegate.getString(7);
                String payload = delegate.getString(8);
                Module appmodule = new Module();
                appmodule.setAppid(appids);
                appmodule.setModuleimg(moduleimgs);
                appmodule.setModulename(modulenames);
                appmodule.setmIndex(mIndex);
                appmodule.setUrl(url);
                appmodule.setParam(param);
                appmodule.setAppType(apptype);
                appmodule.setScheme(scheme);
                appmodule.setPayload(payload);
                data.add(appmodule);
                delegate.moveToNext();
            }
            delegate.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
        return null;
    }

    /**
     * Counts one user's modules across all apps and types; 0 is returned both for no rows and on
     * error.
     */
    public int queryModulesCount(String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        String sql = "SELECT COUNT(*)" + " FROM " + APP_MODULE_TABLE
                + " WHERE " + APP_MODULE_TABLE_COL_OWNER + "=?"
                + " AND " + APP_MODULE_TABLE_COL_ECID + "=?";
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null,
                    DATABASE_VERSION);
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor delegate = db.rawQuery(sql, new String[]{String.valueOf(owner), String.valueOf(ecid)});
            int count = 0;
            delegate.moveToFirst();
            // The break makes this loop read at most the single COUNT row.
            while (delegate.isAfterLast() == false) {
                count = delegate.getInt(0);
                break;
            }
            delegate.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
        return 0;
    }

    /**
     * Only the md5 column changes; every APP_MODULE_TABLE2 row matching the four keys is updated,
     * and no match writes nothing.
     */
    public void updateAppModule(String appid, String appType, String modulemd5, String owner, String ecid) {
        ESQLiteOpenHelper helper = null;
        try {
            helper = new ESQLiteOpenHelper(DATABASE_NAME, null, DATABASE_VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(APP_MODULE_TABLE_COL_APPMD5, modulemd5);
            db.update(APP_MODULE_TABLE2,
                    values,
                    APP_MODULE_TABLE_COL_APPID + "=? AND "
                            + APP_MODULE_TABLE_COL_APPTYPE + "=? AND "
                            + APP_MODULE_TABLE_COL_OWNER + "=? AND "
                            + APP_MODULE_TABLE_COL_ECID + "=?",
                    new String[]{appid, appType, owner, ecid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null)
                helper.close();
        }
    }

}
