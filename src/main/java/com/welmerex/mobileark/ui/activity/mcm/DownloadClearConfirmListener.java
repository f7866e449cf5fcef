/*
 * When the user confirms, deletes finished download records through DocDownloadDao. It then
 * reloads the completed items and their counts in FileTransActivity before dismissing the dialog.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;

class DownloadClearConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DownloadClearClickListener owner;
    
    DownloadClearConfirmListener(DownloadClearClickListener clearClickListener) {
        owner = clearClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DocDownloadDao docDao = DocDownloadDao.getInstance(owner.activity);
        docDao.deleteFinishedRecords();
        // The reload follows the delete so the list reflects the emptied records.
        owner.activity.loadCompletedItems();
        owner.activity.updateCompletedCounts();
        dialog.dismiss();
    }
}
