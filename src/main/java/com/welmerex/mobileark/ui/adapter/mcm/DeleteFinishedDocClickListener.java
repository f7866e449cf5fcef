/*
 * Click handler for a finished-download row that builds and shows a delete confirmation dialog
 * naming the captured document.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DeleteFinishedDocClickListener implements View.OnClickListener {
   final DocCompleteAdapter adapter;
   final DocFinishItem item;

   DeleteFinishedDocClickListener(DocCompleteAdapter adapter, DocFinishItem item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onClick(View view) {
      InputDialogBuilder builder = new InputDialogBuilder(this.adapter.activity);
      builder.setTitle(AppUtils.getString2(R.string.doc_delete));
      // The message is the confirm text followed directly by the document name and a question
      // mark, with no space inserted between them.
      builder.setMessage(AppUtils.getString2(R.string.doc_complete_del_confirm) + this.item.getDocumentname() + "?");
      // The OK label sits on the negative button and Cancel on the positive one. Both button
      // listeners receive this listener, not the adapter.
      builder.setNegativeButton(AppUtils.getString2(R.string.item_ok), new DocDownloadedFinishListener(this));
      builder.setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DialogDismissListener(this));
      builder.create().show();
   }
}
