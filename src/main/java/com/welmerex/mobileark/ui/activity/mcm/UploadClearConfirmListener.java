/*
 * On confirm, deletes loaded uploads through DocUploadDao and calls clearOtherItems on the
 * DocUploadManager singleton. It then refreshes the uploaded adapter and updates the completed
 * counts before dismissing the dialog.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocUploadDao;
import com.welmerex.mobileark.manager.DocUploadManager;

class UploadClearConfirmListener implements android.content.DialogInterface.OnClickListener {
    final UploadClearClickListener owner;
    
    UploadClearConfirmListener(UploadClearClickListener clearClickListener) {
        owner = clearClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DocUploadDao uploadDao = DocUploadDao.getInstance(owner.activity);
        uploadDao.deleteLoadedUploads();
        // Both the DAO and the manager are cleared before the adapter is notified, so the redraw
        // follows the deletions.
        DocUploadManager.getInstance().clearOtherItems();
        owner.activity.uploadedAdapter.notifyDataSetChanged();
        owner.activity.updateCompletedCounts();
        dialog.dismiss();
    }
}
