/*
 * Starts downloading the documents selected in EnterpriseDocShareActivity. The selection is copied
 * into documentStack. If all of them are already downloaded, only a toast appears; otherwise one
 * document is popped and passed to downloadOrPreview. The selection is cleared in both cases.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/** Download btn click listener. */
class ShareDownloadClickListener implements View.OnClickListener {

    final EnterpriseDocShareActivity activity;

    ShareDownloadClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A null or empty selection shows a toast and returns before touching documentStack or the
        // selection.
        if (activity.selectedItems == null || activity.selectedItems.size() == 0) {
            activity.showToast(AppUtils.getString2(R.string.doc_enterprise_select_doconly));
            return;
        }

        activity.documentStack.clear();
        activity.documentStack.addAll(activity.selectedItems);
        if(DocumentTransferHelper.allDocumentsDownloaded(
                activity.documentStack, activity.getApplication())) {
            activity.showToast(AppUtils.getString2(R.string.doc_enterprise_downloaded_before));
        }else{
            String toast = "";
            // With more than one document, the toast gets an extra suffix string after the first
            // name. With one document it stays just the name.
            if (activity.selectedItems.size() > 1) {
                toast = AppUtils.getString2(R.string.dpc_enterprise_doc_etc);
            }
            final DocumentList tmpd = activity.popDocument();
            activity.showToast(AppUtils.getString2(R.string.doc_enterprise_download_start)
                    + tmpd.getDocumentname() + toast);
            activity.downloadOrPreview(tmpd, tmpd.getDocumentid(), true);
        }
        activity.clearSelection();
    }
    
}
