/*
 * Keeps one process-wide map from URL to DownloadFile, so separate callers can find a download to
 * update its status or time, or to stop it. The single instance is created lazily inside the
 * synchronized getInstance.
 */
package com.welmerex.mobileark.biz.download;

import com.welmerex.mobileark.biz.DownloadFile;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class DownloadFileCache {
	private static DownloadFileCache instance = null;
	private HashMap downloadFiles;

	private DownloadFileCache() {
		downloadFiles = new HashMap();
	}

	public synchronized static DownloadFileCache getInstance() {
		if (instance == null) {
			instance = new DownloadFileCache();
		}
		return instance;
	}

	/**
	 * Files with a null or empty URL are ignored, and a later file with the same URL replaces the
	 * earlier one.
	 */
	public void add(DownloadFile downloadFile) {
		String url = downloadFile.getUrl();
		if (StringUtils.isNotEmpty(url)) {
			downloadFiles.put(url, downloadFile);
		}
	}

	/**
	 * Unknown URLs are ignored.
	 */
	public void updateDownloadStatus(String url, int status) {
		DownloadFile downloadFile = (DownloadFile) downloadFiles.get(url);
		if (downloadFile != null) {
			downloadFile.setDownloadStatus(status);
		}
	}

	public void updateDownloadTime(String url, long time) {
		DownloadFile downloadFile = (DownloadFile) downloadFiles.get(url);
		if (downloadFile != null) {
			downloadFile.setTimeOfDownload(time);
		}
	}

	public boolean contains(String url) {
		return downloadFiles.containsKey(url);
	}

	public void remove(String url) {
		if (StringUtils.isNotEmpty(url)) {
			downloadFiles.remove(url);
		}
	}

	/**
	 * Calls stopDownload on the file but leaves it in the map; call remove separately.
	 */
	public void stopDownload(String url) {
		if (contains(url)) {
			DownloadFile dfrm = (DownloadFile) downloadFiles.get(url);
			dfrm.stopDownload();
		}
	}

	public DownloadFile get(String url) {
		return (DownloadFile) downloadFiles.get(url);
	}

}
