/*
 * Receives the result of a page zip download started by AttachPreviewActivity's message 10021: on
 * success it passes the file to extractAndLoad, and on failure it closes the wait dialog.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import com.welmerex.util.LogUtil;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class DownloadHtmlCallback extends AjaxCallBack {
    final AttachPreviewActivity activity;
    private AttachPreviewHolder holder;

    public DownloadHtmlCallback(AttachPreviewActivity activity, AttachPreviewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    public void onDownloadSuccess(File zipFile, Header[] headers) {
        LogUtil.log(AttachPreviewActivity.TAG, "down_html_success");

        // The URL comes from the holder filled when the download was queued, not from
        // activity.currentUrl, and it decides the extraction folder name.
        String fileUrl = this.holder.getFileUrl();
        this.activity.extractAndLoad(zipFile, fileUrl);
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);

        // Only the dialog closes; the WebView keeps whatever it showed before.
        this.activity.dismissDialogs();
    }


    @Override
    public void onStart() {
        if(null != this.activity.currentUrl) {
            LogUtil.log(AttachPreviewActivity.TAG, "down_html_onStart:" + this.activity.currentUrl);
        }
        super.onStart();
    }


    @Override
    public void onSuccess(Object obj, Header[] headers) {
        onDownloadSuccess((File)obj, headers);
    }
}
