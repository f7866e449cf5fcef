/*
 * Opens DocPropertyPadActivity for one downloaded document when its properties button is clicked.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.pad.activity.content.DocPropertyPadActivity;

class DocPropertyListener implements OnClickListener
{
    final DownloadedDocAdapter adapter;
    final DocDownloadItem      item;

    DocPropertyListener(DownloadedDocAdapter adapter,
            DocDownloadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.context,
        		DocPropertyPadActivity.class);
        // The item travels in the intent under the key "doc". DocDownloadItem must therefore be
        // Serializable or Parcelable, and the receiving activity must read the same key.
        intent.putExtra("doc", item);
        adapter.context.startActivity(intent);
    }
}
