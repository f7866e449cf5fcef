/*
 * Holds the url and html strings for an attachment download. Only html can be read back, and the
 * download callback uses it as the base URL.
 */
package com.welmerex.mobileark.pad.fragment.message;

class AttachHtmlDownloadParams {
    private String url;
    private String html;
    final AttachPreviewFragment fragment;


    AttachHtmlDownloadParams(AttachPreviewFragment fragment) {
        this.fragment = fragment;
    }

    public String getHtml() {
        return html;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
