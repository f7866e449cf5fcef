/*
 * Asks for confirmation before clearing finished downloads in FileTransActivity, building the
 * dialog from localized strings.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/** Clear button onClickListener. */
class DownloadClearClickListener implements View.OnClickListener {
    final FileTransActivity activity;
    
    DownloadClearClickListener(FileTransActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        
        // With an empty downloaded list there is nothing to clear, so no dialog appears.
        if (activity.downloadedAdapter.getCount() == 0) {
            return;
        }
        
        // The confirm listener goes on the negative button, labeled with the ok string, and the
        // dismiss-only listener goes on the positive button, labeled cancel. The labels, not the
        // button roles, match the actions.
        new InputDialogBuilder(activity).setTitle(AppUtils.getString2(R.string.doc_clear))
                .setMessage(AppUtils.getString2(R.string.doc_share_clean_download_confirm))
                .setNegativeButton(AppUtils.getString2(R.string.item_ok), new DownloadClearConfirmListener(this))
                .setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DownloadClearCancelListener(this)).create().show();
    }
    
}
