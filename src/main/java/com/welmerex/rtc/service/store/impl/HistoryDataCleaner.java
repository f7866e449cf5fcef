/*
 * Removes stale local data in cleanHistory. It deletes temp files last modified more than a day
 * ago, inbox rows whose msgid falls below a one-week threshold, and media files whose t_media rows
 * have not been updated for a week. Media files are deleted from disk first, and then their rows
 * are deleted in one transaction.
 */
package com.welmerex.rtc.service.store.impl;

import android.util.Log;

import com.welmerex.common.components.db.TableRow;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 本地缓存清理
 */
public class HistoryDataCleaner {
    private static final long DAY_IN_MS = 1000 * 60 * 60 * 24;
    private static final long WEEK_IN_MS = 1000 * 60 * 60 * 24 * 7;

    /**
     * Converts seconds into msgid units, because inbox rows are aged by comparing msgid with a
     * seconds threshold times this scale.
     */
    public static long MS_SCALE = 1000000000;
    private IMStoreServiceImpl service;

    HistoryDataCleaner(IMStoreServiceImpl service) {
        this.service = service;
    }

    /**
     * 清理缓存，
     * 删除一天前的临时文件
     * 删除一周前消息
     * 删除一周前多媒体文件
     */
    void cleanHistory() {
        String tmpDir = service.tmpDir;
        File[] files = new File(tmpDir).listFiles();
        // With no temp files the loop below does nothing, and old inbox rows and media are still
        // cleaned on this call.
        if (files == null) {
            files = new File[0];
        }
        // File.lastModified returns 0 when the time cannot be read, so such files count as old and
        // are deleted.
        long dateThreshhold = System.currentTimeMillis() - DAY_IN_MS;
        for (File file : files) {
            long modifiedDate = file.lastModified();
            if (modifiedDate < dateThreshhold) {
                Log.i("HistoryDataClean", "delete history tmp file " + file.getAbsolutePath());
                file.delete();
            }
        }

        // This value stays in seconds and is compared unscaled with t_media.updtime below.
        long weekThreshold = System.currentTimeMillis() / 1000 - WEEK_IN_MS / 1000;
        // Example: now = 2,000,000 s gives weekThreshold 1,395,200 and inboxThreshold
        // 1,395,200,000,000,000.
        long inboxThreshold = weekThreshold * MS_SCALE;
        service.database.executeUpdate("DELETE FROM t_inbox where msgid < ?", new Object[]{inboxThreshold});

        List rows = service.database.query("SELECT fileid FROM t_media WHERE updtime<?", new Object[]{weekThreshold});
        if (rows.size() > 0) {
            Iterator it = rows.iterator();
            while (it.hasNext()) {
                TableRow row = (TableRow) it.next();
                String absolutePath = service.mediaDir + "/" + row.getString("fileid");
                Log.i("HistoryDataClean", "delete history media " + absolutePath);
                new File(absolutePath).delete();
            }

            // Row deletes run after all file deletes. A file that fails to delete still loses its
            // row, since File.delete's result is not checked.
            service.database.beginTransaction();
            it = rows.iterator();
            while (it.hasNext()) {
                TableRow row = (TableRow) it.next();
                String fileid = row.getString("fileid");
                service.database.executeUpdate("DELETE FROM t_media WHERE fileid=?", new Object[]{fileid});
            }
            service.database.endTransaction();
        }
    }

    void release() {
    }
}
