/*
 * Holds a source URL and a local path for a DocFilePreviewActivity download; HtmlDownloadCallback
 * reads the URL back after the file arrives.
 */
package com.welmerex.mobileark.ui.activity.mcm;

class DocDownloadTask {

	final DocFilePreviewActivity activity;

	private String url;

	private String localPath;

	DocDownloadTask(DocFilePreviewActivity activity) {
		this.activity = activity;
	}

	public String getUrl() {
		return url;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
