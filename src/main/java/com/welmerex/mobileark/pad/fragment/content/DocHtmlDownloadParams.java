/*
 * Holds the file name and URL for one HTML download. DocHtmlDownloadCallback reads the URL back
 * through getUrl, while the file name has no getter here.
 */
package com.welmerex.mobileark.pad.fragment.content;

class DocHtmlDownloadParams {
    private String fileName;
    private String url;
    final DocFilePreviewPadFragment fragment;

    DocHtmlDownloadParams(DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
