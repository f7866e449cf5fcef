/*
 * Click handler for a cell's delete button; it passes the captured app to the adapter, which opens
 * the uninstall dialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppItemClickListener implements View.OnClickListener {
    final AppGridAdapter2 adapter;
    final AppDataInfo info;

    AppItemClickListener(AppGridAdapter2 adapter, AppDataInfo info){
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteApp(info);
    }
}
