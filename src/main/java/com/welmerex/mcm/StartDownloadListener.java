/*
 * Positive-button handler that keeps the arguments captured when the confirm dialog is built, and
 * on click passes them unchanged to startDownload, which builds the record and enqueues or starts
 * it.
 */
package com.welmerex.mcm;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.DocumentList;

final class StartDownloadListener implements DialogInterface.OnClickListener {
	
	final DocumentList doc;
	final Context context;
	/**
	 * A value of 1 makes startDownload store the file under a hashed .temp name; any other value
	 * keeps the plain id.type name.
	 */
	final int flag;
	final DocDownloadDao dbManager;
	final String localName;
	
	StartDownloadListener(final DocumentList doc, final Context context, final int flag,
			final DocDownloadDao dbManager, final String localName) {
		this.doc = doc;
		this.context = context;
		this.flag = flag;
		this.dbManager = dbManager;
		this.localName = localName;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		DocumentTransferHelper.startDownload(doc, context, flag, dbManager, localName);
	}
	
}
