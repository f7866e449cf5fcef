/*
 * Supplies the SQLCipher open helper for the document transfer store. Creating the database builds
 * three tables (download, upload and finished records) from their item classes through
 * FinalUtil.addTab, and an upgrade reruns that same creation. The base DbOpenHelper asks this
 * class where the database file lives. Both file lookups build a "data/db" folder under the app
 * file root and create the folder when it is missing; the alternate lookup differs only in passing
 * true to getFileRootPath.
 */
package com.welmerex.mcm;

import android.content.Context;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;
import net.tsz.afinal.FinalUtil;

/**
 * 数据库
 */
public class DocDatabaseHelper extends DbOpenHelper {

    /**
     * Kept only to resolve the file root path in the two file lookups below.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param context        上下文
     * @param dbName         数据库名字
     * @param factory        cursor factory
     * @param dbVersionCache 版本号
     */
    public DocDatabaseHelper(Context context, String dbName, CursorFactory factory,
                             int dbVersionCache) {
        super(dbName, factory, dbVersionCache);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FinalUtil.addTab("mobark_doc_download", db, new DocDownloadItem());
        FinalUtil.addTab("mobark_doc_upload", db, new DocUploadItem());
        FinalUtil.addTab("mobark_doc_finish", db, new DocFinishItem());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades drop and migrate nothing; they repeat the three addTab calls against the
        // existing database.
        onCreate(db);
    }

    @Override
    public File getDatabaseFile(String name) {
        // The root is concatenated directly with "data", so it must already end in a separator; a
        // root of "/r/" with name "mplus_doc.db" gives "/r/data/db/mplus_doc.db".
        String path = AppConstant.getFileRootPath(context) + "data" + "/" + "db";
        File file = new File(path + "/" + name);
        File dir = new File(path);
        // Only the folder is created here, not the database file, and it uses the global context
        // rather than the stored field.
        if (!dir.exists()) {
            FileUtils.createDirectoryAt(dir.getAbsolutePath(), Global.getInstance().getContext());
        }
        return file;
    }

    @Override
    public File getAlternateFile(String name) {
        // Same layout as getDatabaseFile, but the root comes from the two-argument getFileRootPath
        // call with true.
        String path = AppConstant.getFileRootPath(context, true) + "data" + "/" + "db";
        File file = new File(path + "/" + name);
        File dir = new File(path);
        if (!dir.exists()) {
            FileUtils.createDirectoryAt(dir.getAbsolutePath(), Global.getInstance().getContext());
        }
        return file;
    }

}
