/*
 * Caches recent dialogs in memory, keyed by dlg_key in display order, and mirrors them to
 * t_recent_dialog. load reads the rows ordered by display_order into the LinkedHashMap, so
 * iteration order matches the order last saved. saveAll rewrites the whole table from the map,
 * numbering rows in iteration order. saveIfDirty wraps saveAll in a transaction when the dirty
 * flag is set.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.common.components.db.TableRow;
import com.welmerex.rtc.service.store.model.RecentDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class RecentDialogCache {
    /**
     * When true, the next saveIfDirty writes the map out and resets the flag.
     */
    boolean dirty = false;
    LinkedHashMap dialogs = new LinkedHashMap(128);
    IMStoreServiceImpl service;

    RecentDialogCache(IMStoreServiceImpl service){
        this.service = service;
    }

    void saveIfDirty(){
        if (dirty){
            // The flag is cleared before writing, so if saveAll throws it stays false and the next
            // call does not retry.
            dirty = false;
            service.database.beginTransaction();
            saveAll();
            service.database.endTransaction();
        }
    }

    /**
     * Not transactional by itself; called directly, its delete and inserts run as separate
     * statements. Example: dialogs A, B, C in map order get display_order 1, 2, 3, both in the
     * table and on the objects. iconurl is not written, so it is NULL on every saved row.
     */
    public void saveAll(){
        // This is a full rewrite, so rows for dialogs no longer in the map disappear.
        service.database.executeUpdate("DELETE FROM t_recent_dialog", new Object[0]);
        int displayOrder = 0;
        Iterator it = dialogs.values().iterator();
        while (it.hasNext()){
            RecentDialog dialog = (RecentDialog)it.next();
                displayOrder++;
                dialog.displayOrder = displayOrder;
                service.database.executeUpdate("INSERT INTO t_recent_dialog(dlg_key," +
                                "dlg_type,display_order,peerid,groupid,dlg_name,upd_time,unreaded," +
                                "last_talker,last_talkername,last_msgtext,last_readmsgid)" +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?);",
                        new Object[]{dialog.dlgKey,
                                dialog.dlgType,
                                dialog.displayOrder,
                                dialog.peerId,
                                dialog.groupId,
                                dialog.dlgName,
                                dialog.updTime,
                                dialog.unreaded,
                                dialog.lastTalker,
                                dialog.lastTalkerName,
                                dialog.lastMsgText,
                                dialog.lastReadMsgId
                        });
        }
    }

    void load(){
        // The map is cleared before the query, so a throwing query leaves it empty.
        dialogs.clear();
        List rows = service.database.query("select dlg_key,dlg_type," +
                        "dlg_type," +
                        "display_order,peerid,groupid,dlg_name,upd_time," +
                        "unreaded,last_talker,last_talkername,last_msgtext," +
                        "last_readmsgid " +
                        "  from t_recent_dialog ORDER BY display_order",
                new Object[0]);
        for (int i = 0; i < rows.size(); i++){
            TableRow row = (TableRow)rows.get(i);
            RecentDialog dialog = new RecentDialog();
            dialog.dlgKey = row.getString("dlg_key");
            dialog.dlgType = row.getInt("dlg_type");
            // The stored order is kept on the object, and saveAll renumbers it on the next write.
            dialog.displayOrder = row.getInt("display_order");
            dialog.peerId = row.getInt("peerid");
            dialog.groupId = row.getLong("groupid");
            dialog.dlgName = row.getString("dlg_name");
            dialog.updTime = row.getInt("upd_time");
            dialog.unreaded = row.getInt("unreaded");
            dialog.lastTalker = row.getInt("last_talker");
            dialog.lastTalkerName = row.getString("last_talkername");
            dialog.lastMsgText = row.getString("last_msgtext");
            dialog.lastReadMsgId = row.getLong("last_readmsgid");
            dialogs.put(dialog.dlgKey, dialog);
        }
    }
}
