package com.welmerex.mcm;

import java.io.Serializable;

import net.tsz.afinal.http.HttpHandler;

/**
 * One running download: the url it fetches and the afinal handler that runs it.
 * DownloadManagerRegistry keeps the live ones by url; stopDownload stops the transfer and then
 * runs the subclass's own stop work (doOtherStopBiz).
 */
public abstract class BaseDownloadManager implements Serializable {

	private static final long serialVersionUID = -3165340563880924216L;

	protected String url;

	private transient HttpHandler mHttpHandler;

	public String getUrl() {
		return url;
	}

	public void setmHttpHandler(HttpHandler httpHandler) {
		mHttpHandler = httpHandler;
	}

	public void stopDownload() {
		if (mHttpHandler != null) {
			mHttpHandler.stop();
		}
		doOtherStopBiz();
	}

	/**
	 * Run after the transfer is stopped; nothing by default.
	 */
	void doOtherStopBiz() {
	}
}
