/*
 * Click handler that calls downloadOrPreview with false for the captured document, on the phone
 * activity when it is an EnterpriseDocActivity, or else on the pad fragment if one is set.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

class OpenDocumentClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;

   OpenDocumentClickListener(EnterpriseFileAdapter adapter, DocumentList document) {
      this.adapter = adapter;
      this.document = document;
   }

   @Override
   public void onClick(View view) {
      // Unlike PreviewDocumentClickListener, it checks neither selection mode, nor a local copy,
      // nor preview permission.
      if(this.adapter.activity instanceof EnterpriseDocActivity) {
         ((EnterpriseDocActivity)this.adapter.activity).downloadOrPreview(this.document, this.document.getDocumentid(), false);
      } else if(this.adapter.padFragment != null) {
         this.adapter.padFragment.downloadOrPreview(this.document, this.document.getDocumentid(), false);
      }

   }
}
