/*
 * Downloads a contacts database file on a worker thread into dirPath, installs it as the file
 * named ContactConfig.dbName, and reports the outcome to an optional Handler. Two downloaded files
 * are recognised: "contacts_encrypt.db", which is used only when dbType is "1" and simply replaces
 * the current file, and "contacts.db", whose tables are either copied into the encrypted database
 * or renamed into place. The shared BasicDatabase is closed before any file is swapped, and after
 * a swap MemberHelper.initDatabase and resetPrivileges run. The handler gets what 1078 on success,
 * or 1079 with obj holding the response code or error text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.connect.util.WebUtils;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.util.ContactLogger;

import java.io.File;

final class DbFileThread extends Thread {
    final String url;
    final String dirPath;
    final String dbType;
    final Handler handler;

    DbFileThread(String url, String dirPath,String dbType, Handler handler) {
        this.url = url;
        this.dirPath = dirPath;
        this.dbType = dbType;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean sucess = false;
        String path = new String();
        // Only the returned code string is checked afterwards, and only the exact text "200"
        // counts as a finished download.
        String code = WebUtils.downloadFile(url, dirPath, path);
        ContactLogger.error("d filepath = " + dirPath);
        if ("200".equals(code)) {
            sucess = true;
            Log.d("dashujushijian", "下载结束" + System.currentTimeMillis());
            // The open connection is closed before the files under it are deleted or renamed, so
            // nothing keeps using the old file.
            BasicDatabase.getInstance(MemberHelper.appContext, ContactConfig.clientKey).close();
            // The encrypted file is used only when dbType is "1" (ignoring case) and the file
            // exists; in every other case the plain file is tried instead.
            if (StringValidator.allNotBlank(dbType) && "1".equalsIgnoreCase(dbType)
                    && new File(dirPath + "contacts_encrypt.db").exists()) {
                ContactLogger.error("d filepath 1");

                // The old database is removed first so the rename has no existing file in its way.
                if (new File(dirPath + ContactConfig.dbName).exists())
                    new File(dirPath + ContactConfig.dbName).delete();
                new File(dirPath + "contacts_encrypt.db")
                        .renameTo(new File(dirPath + ContactConfig.dbName));
                // A copy of the same database name under ContactConfig.dataDir is also removed.
                if (new File(ContactConfig.dataDir + ContactConfig.dbName).exists()) {
                    ContactLogger.error("d filepath ==" + ContactConfig.dataDir + ContactConfig.dbName);
                    new File(ContactConfig.dataDir + ContactConfig.dbName).delete();
                }
                MemberHelper.initDatabase();
                MemberHelper.resetPrivileges();

            } else if (new File(dirPath + "contacts.db").exists()) {
                // Copying into an encrypted database needs both a non-blank clientKey and dbType
                // "1"; otherwise the plain file is just renamed to dbName.
                if (StringValidator.allNotBlank(ContactConfig.clientKey) && StringValidator.allNotBlank(dbType) && "1".equalsIgnoreCase(dbType)) {
                    ContactLogger.error("d filepath 2");
                    MemberHelper.initDatabase();
                    BasicDatabase mDb = BasicDatabase.getInstance(MemberHelper.appContext, ContactConfig.clientKey);
                    mDb.open(ContactConfig.dbName,true,dirPath);
                    // copy the plain downloaded tables into the encrypted database
                    mDb.database.execSQL("attach '" + dirPath + "contacts.db" + "' as sourceLibMOS key '';");
                    mDb.database.execSQL("insert into org_group select * from sourceLibMOS.org_group");
                    mDb.database.execSQL("insert into org_member select * from sourceLibMOS.org_member");
                    // This table is copied through three named columns, so any other columns in
                    // the target get their defaults.
                    mDb.database.execSQL("insert into org_group_member (group_member_id,group_id,member_id) select group_member_id,group_id,member_id from sourceLibMOS.org_group_member");
                    mDb.database.execSQL("insert into org_group_priv select * from sourceLibMOS.org_group_priv");
                    mDb.database.execSQL("insert into org_global_timestamp select * from sourceLibMOS.org_global_timestamp");
                    mDb.database.execSQL("insert into org_member_expend select * from sourceLibMOS.org_member_expend");
                    // The database is closed before the source file is deleted, and the plain
                    // download is not kept after its rows are copied.
                    mDb.database.close();
                    new File(dirPath + "contacts.db").delete();
                } else {
                    ContactLogger.error("d filepath 3");
                    new File(dirPath + "contacts.db")
                            .renameTo(new File(dirPath + ContactConfig.dbName));
                }
                MemberHelper.initDatabase();
                MemberHelper.resetPrivileges();

            } else {
                ContactLogger.error("d filepath 4");
                // The error code is replaced by this text, which becomes obj of the 1079 message.
                code = "文件不存在";
                sucess = false;
            }
        } else {
            sucess = false;
        }
        // Without a handler the result is dropped; with one, exactly one message is sent.
        if (handler != null) {
            Message msg = new Message();
            if (sucess) {
                msg.what = 1078;
                handler.sendMessage(msg);
            } else {
                msg.what = 1079;
                msg.obj = code;
                handler.sendMessage(msg);
            }
        }
    }

}
