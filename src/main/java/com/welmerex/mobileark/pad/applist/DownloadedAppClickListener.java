/*
 * Detail-button handler for a downloads row. A download item is copied field by field into a new
 * AppDataInfo, while an AppDataInfo row is used as it is. The result goes into a new detail
 * fragment, which is stored on the adapter and shown by the adapter's pad fragment.
 */
package com.welmerex.mobileark.pad.applist;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppDetailPadFragment;

class DownloadedAppClickListener implements View.OnClickListener {
    final Object item;

    final DownloadedAppAdapter adapter;

    DownloadedAppClickListener(final DownloadedAppAdapter adapter, final Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        AppDataInfo info = null;
        if (item instanceof AppDownloadItem) {
            AppDownloadItem downItem = (AppDownloadItem) item;
            // Only name, id, version, type, size text and artwork URL are copied; the download
            // item's version goes into serversion_, not version_.
            info = new AppDataInfo();
            info.name_ = downItem.getName_();
            info.appid_ = downItem.getAppid_();
            info.serversion_ = downItem.getVersion_();
            info.apptype = downItem.getApptype();
            info.appSizeDescription_ = downItem.getAppSizeDescription_();
            info.artworkurl = downItem.getDefaultSrc_();
        } else {
            info = (AppDataInfo) item;
        }
        // info is null only when the row item itself is null, and then nothing is shown.
        if (info != null) {
            // A new detail fragment is made for the tapped item on each click.
            this.adapter.detailFragment = AppDetailPadFragment.newInstance(info);

            this.adapter.padFragment.showDetailFragment(this.adapter.detailFragment);

        }
    }
}
