/*
 * Handles a choice in the copy/move action sheet. Index 0 opens the folder list to copy the
 * activity's selected documents and index 1 opens it to move them, both passing the activity's
 * file type. The sheet is hidden after any choice.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

class EnterpriseDocCopyMoveListener implements OnIndexChangeListener {

    final EnterpriseDocActivity activity;

    final ActionSheetDialog dialog;

    EnterpriseDocCopyMoveListener(EnterpriseDocActivity dActivity, ActionSheetDialog tdialog) {
        activity = dActivity;
        dialog = tdialog;
    }

    @Override
    public void onIndexChange(int index) {
        // Any other index opens nothing, but the sheet is still hidden below.
        switch (index) {
            case 0:
                DocumentTransferHelper.openFolderListForFragment(activity, null, activity.selectedDocs, OP.OP_COPY,
                        activity.fileType);
                break;
            case 1:
                DocumentTransferHelper.openFolderListForFragment(activity, null, activity.selectedDocs, OP.OP_MOVE,
                        activity.fileType);
                break;
        }
        dialog.hideSheet();
    }

}
