/*
 * Opens DocPropertyActivity for one downloaded item, passing the DocDownloadItem as the "doc"
 * extra. Intent.putExtra only accepts such an object if it is Serializable or Parcelable.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Intent;
import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.ui.activity.mcm.DocPropertyActivity;

class DocPropertyClickListener implements View.OnClickListener
{
  final DocDownloadedAdapter owner;
  final DocDownloadItem item;

  DocPropertyClickListener(DocDownloadedAdapter owner, DocDownloadItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this.owner.activity, DocPropertyActivity.class);
    intent.putExtra("doc", this.item);
    this.owner.activity.startActivity(intent);
  }
}
