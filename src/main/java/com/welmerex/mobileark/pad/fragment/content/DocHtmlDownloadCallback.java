/*
 * Handles the afinal HTTP download of a document's HTML for DocFilePreviewPadFragment. The start
 * is logged and a failure closes the fragment's dialogs. On success the downloaded file goes to
 * the fragment's encryptFile, then to extractAndPreview, keyed by the URL stored in the params
 * object.
 */
package com.welmerex.mobileark.pad.fragment.content;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

import com.welmerex.util.LogUtil;

class DocHtmlDownloadCallback extends AjaxCallBack {
    private DocHtmlDownloadParams params;
    final DocFilePreviewPadFragment fragment;

    public DocHtmlDownloadCallback(
            DocFilePreviewPadFragment docFilePreviewPadFragment,
            DocHtmlDownloadParams params) {
        this.fragment = docFilePreviewPadFragment;
        this.params = params;
    }

    @Override
    public void onStart() {
        if (fragment.currentUrl != null) {
            LogUtil.d(DocFilePreviewPadFragment.TAG, "down_html_onStart:" + fragment.currentUrl);
        }
        super.onStart();
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        fragment.dismissDialogs();
    }

    public void onHtmlDownloaded(File result, Header[] headers) {
        LogUtil.d(DocFilePreviewPadFragment.TAG, "down_html_success");
        String hashCode = params.getUrl();
        // Example: a result at /cache/doc.zip gives /cache/doc.zip.tmp as the path passed to
        // encryptFile.
        String srcPath = result.getAbsolutePath() + ".tmp";
        fragment.encryptFile(fragment.activity, result, srcPath);
        // Runs after encryptFile returns, with the params URL passed as the hashCode argument.
        fragment.extractAndPreview(result, hashCode);
    }

    @Override
    public void onSuccess(Object t, Header[] headers) {
        // The cast requires the download result to be a File; any other type throws
        // ClassCastException.
        onHtmlDownloaded((File) t, headers);
    }

}
