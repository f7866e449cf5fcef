/*
 * Click handler for a completed upload's delete area; it builds a confirmation dialog whose
 * message ends with the file name and a question mark.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocCompleteDeleteListener implements android.view.View.OnClickListener
{
    final DocCompleteAdapter2 adapter;
    
    final DocUploadItem item;

    DocCompleteDeleteListener(DocCompleteAdapter2 adapter,DocUploadItem item)
    {
       this.adapter = adapter;
       this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        
        // The OK label is on the negative button and runs the delete; the cancel label is on the
        // positive button and only dismisses the dialog.
        new InputDialogBuilder(adapter.activity).setTitle(AppUtils.getString2(R.string.doc_delete))
            .setMessage(AppUtils.getString2(R.string.doc_complete_del_confirm) + item.getFileName() + "?")
            .setNegativeButton(AppUtils.getString2(R.string.item_ok),
            		new DocCompleteDeleteConfirmListener(this))
            .setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DialogCancelListener(this))
            .create()
            .show();
    }
}
