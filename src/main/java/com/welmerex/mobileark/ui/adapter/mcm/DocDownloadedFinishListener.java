/*
 * Confirm action that deletes a finished-download record from the store. It then redraws the
 * adapter and, when the host is a FileTransActivity, reloads that activity's completed items and
 * counts.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mobileark.ui.activity.mcm.FileTransActivity;

class DocDownloadedFinishListener implements DialogInterface.OnClickListener
{
    final DeleteFinishedDocClickListener owner;
    
    DocDownloadedFinishListener(DeleteFinishedDocClickListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DocDownloadDao dao = DocDownloadDao.getInstance(owner.adapter.activity);
        String table = "mobark_doc_finish";
        // Deletes only the rows whose type is 1 and whose documentid equals the item's, with both
        // values passed as selection arguments.
        String selection = " type=? and documentid=? ";
        String[] selectionArgs = new String[] {"1", owner.item.getDocumentid()};
        dao.delete(table, selection, selectionArgs);
        owner.adapter.notifyDataSetChanged();
        if (owner.adapter.activity instanceof FileTransActivity)
        {
            FileTransActivity parent = owner.adapter.activity;
            // The completed items are reloaded first, so the counts are updated after the list
            // already reflects the deletion.
            owner.adapter.activity.loadCompletedItems();
            parent.updateCompletedCounts();
        }
        dialog.dismiss();
    }
}
