/*
 * Opens the property screen for the captured document. It uses DocPropertyPadActivity when
 * DeviceUtil.isPad is true for the adapter's activity, and DocPropertyActivity otherwise.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.pad.activity.content.DocPropertyPadActivity;
import com.welmerex.mobileark.ui.activity.mcm.DocPropertyActivity;
import com.welmerex.util.DeviceUtil;

class OpenDocPropertyClickListener implements View.OnClickListener {
   final EnterpriseFileAdapter adapter;
   final DocumentList document;

   OpenDocPropertyClickListener(EnterpriseFileAdapter adapter, DocumentList document) {
      this.adapter = adapter;
      this.document = document;
   }

   @Override
   public void onClick(View view) {
      if(DeviceUtil.isPad(this.adapter.activity)) {
         Intent padIntent = new Intent(this.adapter.activity, DocPropertyPadActivity.class);
         // The document travels under the extra key "doc" in both branches, so both target screens
         // read that one key. For putExtra to accept it, DocumentList must be Parcelable or
         // Serializable.
         padIntent.putExtra("doc", this.document);
         this.adapter.activity.startActivity(padIntent);
      } else {
         Intent intent = new Intent(this.adapter.activity, DocPropertyActivity.class);
         intent.putExtra("doc", this.document);
         this.adapter.activity.startActivity(intent);
      }

   }
}
