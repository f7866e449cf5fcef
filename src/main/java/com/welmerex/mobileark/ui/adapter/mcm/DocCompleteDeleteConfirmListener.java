/*
 * Confirm action of the completed-upload delete prompt. It removes the item from the upload store
 * and from the manager's in-memory list, refreshes the counts when the host is a
 * FileTransActivity, and then redraws the adapter.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocUploadDao;
import com.welmerex.mobileark.manager.DocUploadManager;
import com.welmerex.mobileark.ui.activity.mcm.FileTransActivity;

class DocCompleteDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final DocCompleteDeleteListener parent;

    DocCompleteDeleteConfirmListener(DocCompleteDeleteListener parent)
    {
        this.parent = parent;
    }

     @Override
     public void onClick(DialogInterface dialog, int which)
     {
        DocUploadDao.getInstance(parent.adapter.activity).deleteUpload(parent.item, false);
        // Without this step the adapter, which reads the manager's list, would still show the row
        // after the stored record is gone.
        DocUploadManager.getInstance().removeOtherItem(parent.item);
        if (parent.adapter.activity instanceof FileTransActivity)
        {
            FileTransActivity parentActivity = (FileTransActivity) parent.adapter.activity;
            parentActivity.updateCompletedCounts();
        }
        parent.adapter.notifyDataSetChanged();
        dialog.dismiss();
     }
}
