/*
 * Defines and locates the SQLCipher database for channel data. onCreate builds four tables: a
 * timestamp per user, the channel list, the latest content per channel, and individual content
 * items. onUpgrade rebuilds part of that schema. The two file hooks resolve the database under the
 * app file root's data/db folder and create the folder first when it is missing.
 */
package com.welmerex.im.channel.store;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.util.FileUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class ChannelDbHelper extends DbOpenHelper {

    private static String TAG = ChannelDbHelper.class.getSimpleName();

    public ChannelDbHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call onCreate again without failing on tables that it did
        // not drop.
        String sql = "CREATE TABLE IF NOT EXISTS t_channel_timestamp (timestamp TEXT, username TEXT ) ;";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS t_ark_channel (channelid INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelcode TEXT, channelname TEXT, channeltype TEXT, logourl TEXT, username TEXT, "
                + "col7 TEXT, summary TEXT, col8 TEXT ) ;";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS t_channel_latest_content (contentid INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "channelcode TEXT, contenttitle TEXT, publishtime TEXT, unreadnum INT ) ;";
        db.execSQL(sql);

        // Rows inserted without type or commentflg get '5' and '0' from the column defaults.
        sql = "CREATE TABLE IF NOT EXISTS t_channel_content (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "contentid TEXT, publishtime TEXT, channelcode TEXT, contentauthor TEXT, contenttitle TEXT, contenturl TEXT, "
                + "summary TEXT, thumbimageid TEXT, type TEXT DEFAULT '5', commentflg TEXT DEFAULT '0', commcount TEXT) ;";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Only these two tables are dropped and rebuilt, so t_channel_latest_content and
        // t_channel_content keep their rows across any version change, whatever oldV and newV are.
        db.execSQL("DROP TABLE IF EXISTS t_ark_channel");
        db.execSQL("DROP TABLE IF EXISTS t_channel_timestamp");
        onCreate(db);
    }

    /**
     * Left empty, so opening the database runs no extra setup.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * The path is the file root plus "data/db/" plus fileName. The parent folder is created
     * through FileUtils before the path is returned, so SQLCipher can create the file there.
     */
    @Override
    public File getDatabaseFile(String fileName) {
        final File dataDbFile = new File(AppConstant.getFileRootPath(
                Global.getInstance().getContext())
                + "data/db/"
                + fileName);
        // 父目录不存在则新建
        if(!dataDbFile.getParentFile().exists()) {
            FileUtils.createDirectoryAt(dataDbFile.getParent(), Global.getInstance().getContext());
        }

        return new File(AppConstant.getFileRootPath(
                Global.getInstance().getContext())
                + "data/db/"
                + fileName);
    }

    /**
     * Uses the same data/db layout, but under the root returned by getFileRootPath with the extra
     * true argument. It creates that folder when it does not exist.
     */
    @Override
    public File getAlternateFile(String fileName) {
        String dbPath = AppConstant.getFileRootPath(
                Global.getInstance().getContext(), true)
                + "data/db";
        File sbPathFile = new File(dbPath + "/" + fileName);

        File dbDir = new File(dbPath);
        if(!dbDir.exists()){
            // 新建数据库存放目录
            FileUtils.createDirectoryAt(dbDir.getAbsolutePath(), Global.getInstance().getContext());
        }

        return sbPathFile;
    }
}
