/*
 * Checks that the folder on top of FolderListActivity's folderStack allows management. If it does,
 * sends message 4007 to the activity's handler when opType is OP_UPLOAD, or 4006 otherwise.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/** Folder management click listener. */
class FolderListManageClickListener implements View.OnClickListener {
    final FolderListActivity activity;
    
    FolderListManageClickListener(FolderListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // An empty stack means no folder is chosen and shows the no-folder toast. A folder without
        // isManageFolder() shows the no-permission toast instead.
        if (activity.folderStack.size() > 0) {
            final FolderList f = activity.folderStack.get(activity.folderStack.size() - 1);
            if (f.isManageFolder()) {
                if (activity.opType == OP.OP_UPLOAD) {
                    activity.getHandler().sendEmptyMessage(4007);
                } else {
                    activity.getHandler().sendEmptyMessage(4006);
                }
            } else {
                activity.showToast(AppUtils.getString2(R.string.doc_enterprise_no_permission));
            }
        } else {
            activity.showToast(AppUtils.getString2(R.string.doc_share_no_folder));
        }
    }
}
