/*
 * Receives the result of an attachment HTML download and hands it back to the preview fragment. On
 * success the downloaded File goes to the fragment's unzipAndLoad, together with the params' html
 * value as its base URL. On failure the fragment's dialogs are dismissed.
 */
package com.welmerex.mobileark.pad.fragment.message;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

import com.welmerex.util.LogUtil;

class AttachHtmlDownloadCallback extends AjaxCallBack {
    // 下载地址
    private AttachHtmlDownloadParams params;
    final AttachPreviewFragment fragment;

    public AttachHtmlDownloadCallback(AttachPreviewFragment fragment, AttachHtmlDownloadParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    public void onHtmlDownloaded(File file, Header[] headers) {
        LogUtil.log("AtachPreviewFragment", "down_html_success");
        // The html value, not the url, is what becomes the base URL for loading the unpacked
        // content.
        String baseUrl = params.getHtml();
        fragment.unzipAndLoad(file, baseUrl);
        return;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        fragment.dismissDialogs();
    }

    @Override
    public void onStart() {
        if (fragment.currentUrl != null) {
            LogUtil.log("AtachPreviewFragment", "down_html_onStart:" + fragment.currentUrl);
        }
        super.onStart();
    }

    @Override
    public void onSuccess(Object arg0, Header[] headers) {
        // The result is cast to File, so any other result type throws ClassCastException here.
        onHtmlDownloaded((File) arg0, headers);
    }
}
