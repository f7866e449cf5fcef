/*
 * Creates the local store's tables, and one index, when they are missing, so createTables can be
 * called repeatedly without touching existing data. Each table is checked with tableExists before
 * its CREATE runs. The localseq column of t_inbox and the member_status column of t_group are
 * added by ALTER TABLE whenever tableSqlContains does not find them. That covers a table just
 * created here, whose CREATE text lacks the column, as well as an older one. Each ALTER comes
 * after its table's CREATE block, so the table is present when it is altered.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.common.components.db.DbAccess;

public class DatabaseSchema {
    /**
     * The only return is true, so a caller cannot learn from the result that a statement failed.
     */
    public static boolean createTables(DbAccess database) {
        if (!database.tableExists("t_inbox")) {
            database.execSql("CREATE TABLE t_inbox("
                    + "  msgid  LONG NOT NULL PRIMARY KEY,"
                    + "  msgtype INT NOT NULL,"
                    + "  dlg_key TEXT NOT NULL,"
                    + "  sender INT NOT NULL,"
                    + "  sender_name TEXT NULL,"
                    + "  receiver INT NOT NULL,"
                    + "  receiver_name TEXT NULL,"
                    + "  groupid LONG NOT NULL,"
                    + "  group_name TEXT NULL,"
                    + "  time INT NOT NULL,"
                    + "  mime TEXT NULL,"
                    + "  content TEXT NOT NULL,"
                    + "  readed INT NOT NULL"
                    + ");");

            // The index on dlg_key is built only in this fresh-table branch, so an existing
            // t_inbox gets no index here.
            database.execSql("CREATE INDEX t_inbox_index1 ON t_inbox(dlg_key);");
        }

        // This also runs on a fresh install, because the CREATE above has no localseq. The column
        // is nullable, so rows already present need no value.
        if (!database.tableSqlContains("t_inbox","localseq")) {
            String sql = " alter table t_inbox ADD COLUMN localseq  LONG NULL; ";
            database.execSql(sql);
        }

        if (!database.tableExists("t_sequence")) {
            database.execSql("CREATE TABLE t_sequence("
                    + "  seqtype INT NOT NULL PRIMARY KEY,"
                    + "  seqvalue LONG NOT NULL"
                    + ");");

            // Seeds a single counter row (seqtype 1, seqvalue 0) only when the table is created,
            // so a later call never resets an existing counter.
            database.executeUpdate(
                    "INSERT INTO t_sequence(seqtype,seqvalue)"
                            + "VALUES(?,?);",
                    new Object[] { Integer.valueOf(1), Long.valueOf(0L) });
        }

        if (!database.tableExists("t_recent_dialog")) {
            database.execSql("CREATE TABLE t_recent_dialog("
                    + " dlg_key  TEXT NOT NULL PRIMARY KEY,"
                    + " dlg_type INT NOT NULL,"
                    + " display_order INT NOT NULL,"
                    + " iconurl  TEXT NULL,"
                    + " peerid   INT NOT NULL,"
                    + " groupid  LONG NOT NULL,"
                    + " dlg_name TEXT NOT NULL,"
                    + " upd_time  INT NOT NULL,"
                    + " unreaded INT NOT NULL,"
                    + " last_talker INT NOT NULL,"
                    + " last_talkername TEXT NOT NULL,"
                    + " last_msgtext  TEXT NOT NULL,"
                    + " last_readmsgid LONG NULL"
                    + ")");
        }

        if (!database.tableExists("t_group")) {
            database.execSql("CREATE TABLE t_group("
                    + " groupid LONG NOT NULL PRIMARY KEY,"
                    + " creatorid int NOT NULL,"
                    + " groupname TEXT NOT NULL,"
                    + " member_ids TEXT NOT NULL,"
                    + " last_msgtext TEXT NULL,"
                    + " upd_time  INT NOT NULL"
                    + ");");
        }

        // Same pattern as localseq. member_status is nullable TEXT, so rows inserted without it
        // read back as NULL.
        if (!database.tableSqlContains("t_group","member_status")) {
            String sql = " alter table t_group ADD COLUMN member_status  TEXT NULL; ";
            database.execSql(sql);
        }


        if (!database.tableExists("t_max_msgid")) {
            database.execSql("CREATE TABLE t_max_msgid("
                    + " msgid LONG NOT NULL PRIMARY KEY"
                    + ");");
        }
        // HistoryDataCleaner ages these rows by updtime and deletes the matching files under the
        // media directory.
        if (!database.tableExists("t_media")) {
            database.execSql("CREATE TABLE t_media("
                    + " fileid  TEXT NOT NULL PRIMARY KEY,"
                    + " filename TEXT NULL,"
                    + " filesize LONG NOT NULL,"
                    + " slices  TEXT NOT NULL,"
                    + " updtime INT NOT NULL"
                    + ");");
        }

        if (!database.tableExists("t_document")) {
            database.execSql("CREATE TABLE t_document("
                    + " fileid  TEXT NOT NULL PRIMARY KEY,"
                    + " filename TEXT NULL,"
                    + " sender_device TEXT NULL,"
                    + " filesize LONG NOT NULL,"
                    + " localfilepath  TEXT  NULL,"
                    + " is_upload  INT  NOT NULL,"
                    + " upload_result  INT NOT  NULL,"
                    + " upload_bytes  LONG NOT  NULL,"
                    + " download_result  INT NOT  NULL,"
                    + " download_bytes  LONG NOT  NULL,"
                    + " update_time INT NOT NULL"
                    + ");");
        }
        return true;
    }
}
