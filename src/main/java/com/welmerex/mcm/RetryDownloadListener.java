/*
 * Confirm-button handler for the download prompt: on click it hands its stored item and context to
 * resumeDownload, then closes the dialog.
 */
package com.welmerex.mcm;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 下载确认按钮监听器
 */
final class RetryDownloadListener implements
		DialogInterface.OnClickListener {
	final Context context;
	final DocDownloadItem item;
	
	RetryDownloadListener(final Context context, final DocDownloadItem item) {
		this.context = context;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DocumentTransferHelper.resumeDownload(context, item);
		dialog.dismiss();
	}
	
}
