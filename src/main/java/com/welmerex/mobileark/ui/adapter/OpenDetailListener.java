/*
 * Click handler for a row's detail action that opens AppDetailActivity with an AppDataInfo,
 * whichever item type the row holds.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;

// 查看详情
class OpenDetailListener implements View.OnClickListener {
    final AppDownloadAdapter adapter;
    final Object data;

    OpenDetailListener(AppDownloadAdapter adapter, Object data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void onClick(View v) {
        AppDataInfo appInfo;

        if (data instanceof AppDownloadItem) {
            AppDownloadItem _item = (AppDownloadItem)data;

            // A download item is converted into a new AppDataInfo so the detail screen always
            // receives one type. The version goes into serversion_, and the default source goes
            // into artworkurl.
            appInfo = new AppDataInfo();
            appInfo.name_ = _item.getName_();
            appInfo.appid_ = _item.getAppid_();
            appInfo.serversion_ = _item.getVersion_();
            appInfo.apptype = _item.getApptype();
            appInfo.appSizeDescription_ = _item.getAppSizeDescription_();
            appInfo.artworkurl = _item.getDefaultSrc_();
        } else {
            appInfo = (AppDataInfo)data;
        }

        Intent intent = new Intent(adapter.context, AppDetailActivity.class);
        // The info travels as an intent extra under the key "app", so AppDataInfo has to match one
        // of the serializable putExtra overloads.
        intent.putExtra("app", appInfo);
        adapter.context.startActivity(intent);
    }
}
