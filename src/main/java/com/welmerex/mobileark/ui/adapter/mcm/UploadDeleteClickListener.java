/*
 * Handles the delete button of an upload row. Each click builds and shows a new InputDialogBuilder
 * dialog with the delete title and a confirmation message ending in a question mark. The positive
 * button goes to DocConfirmClickListener and the negative button to UploadDeleteCancelListener,
 * both constructed with this listener as owner.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class UploadDeleteClickListener implements View.OnClickListener
{
  final DocUploadingAdapter owner;
  final DocUploadItem item;

  UploadDeleteClickListener(DocUploadingAdapter owner, DocUploadItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  public void onClick(View v)
  {
    new InputDialogBuilder(this.owner.activity).setTitle(AppUtils.getString2(R.string.doc_delete)).setMessage(AppUtils.getString2(R.string.doc_complete_del_confirm) + "?").setPositiveButton(AppUtils.getString2(R.string.item_ok), new DocConfirmClickListener(this)).setNegativeButton(AppUtils.getString2(R.string.item_cancel), new UploadDeleteCancelListener(this)).create().show();
  }
}
