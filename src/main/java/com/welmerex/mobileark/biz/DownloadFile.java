package com.welmerex.mobileark.biz;

import com.welmerex.mobileark.biz.download.DownloadFileCache;

import java.io.Serializable;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * One resumable download (app package, module package, attachment), registered in
 * DownloadFileCache under its url while it runs; the sibling of mcm/DocDownloadFileManager.
 * Status codes are those of the app downloads: 7 pending, 2 downloading, 6 done.
 */
public class DownloadFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private transient HttpHandler mHttpHandler;
	private long timeOfDownload;
	private int downloadStatus;

	/**
	 * Downloads url into target, resuming a partial file, and registers this download.
	 */
	public DownloadFile startDownloadFileByUrl(String url, String target, AjaxCallBack callBack) {
		if (callBack == null) {
			throw new RuntimeException("AjaxCallBack must not be null");
		}
		this.url = url;
		mHttpHandler = new FinalHttp().download(url, target, true, callBack);
		DownloadFileCache.getInstance().add(this);
		return this;
	}

	/**
	 * Downloads an engine app's package. The engine names the difference package it already holds
	 * (differencePath); the server's url answers the package to install, so it downloads the same
	 * way.
	 */
	public DownloadFile startDownloadExmobiAppByUrl(String url, String differencePath, String target, AjaxCallBack callBack) {
		return startDownloadFileByUrl(url, target, callBack);
	}

	/**
	 * Stops the transfer (the partial file stays, for a later resume) and unregisters it.
	 */
	public void stopDownload() {
		if (mHttpHandler != null) {
			mHttpHandler.stop();
		}
		DownloadFileCache.getInstance().remove(url);
	}

	public String getUrl() {
		return url;
	}

	public long getTimeOfDownload() {
		return timeOfDownload;
	}

	public void setTimeOfDownload(long timeOfDownload) {
		this.timeOfDownload = timeOfDownload;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
