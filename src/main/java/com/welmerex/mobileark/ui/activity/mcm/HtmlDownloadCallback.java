/*
 * Callback for a preview download started by DocFilePreviewActivity: on success it passes the
 * downloaded file to the activity's encryptFile with a ".tmp" path beside it, then shows the file
 * with the URL kept in the DocDownloadTask; on failure it dismisses the activity's dialogs.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import java.io.File;

import com.welmerex.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class HtmlDownloadCallback extends AjaxCallBack {

	final DocFilePreviewActivity activity;

	private DocDownloadTask downloadTask;

	public HtmlDownloadCallback(
			DocFilePreviewActivity activity,
			DocDownloadTask downloadTask) {
		super();
		this.activity = activity;
		this.downloadTask = downloadTask;
	}

	public void onFileDownloaded(File result, Header[] headers) {
		LogUtil.log(DocFilePreviewActivity.TAG, "down_html_success");
		String orignUrl = downloadTask.getUrl();
		// encryptFile runs before showDocument, so the document is shown only after that call
		// returns.
		activity.encryptFile(activity, result,
				result.getAbsolutePath() + ".tmp");
		activity.showDocument(result, orignUrl);

	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		activity.dismissDialogs();
	}

	@Override
	public void onStart() {
		if (activity.currentUrl != null) {
			LogUtil.log(DocFilePreviewActivity.TAG,
					"down_html_onStart:" + activity.currentUrl);
		}
		super.onStart();
	}

	@Override
	public void onSuccess(Object t, Header[] headers) {
		onFileDownloaded((File) t, headers);
	}

}
