/*
 * Keeps a file name and a file URL for the owning preview activity; both are set through setters,
 * and only the URL can be read back.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

class AttachPreviewHolder {
    final AttachPreviewActivity activity;
    private String             fileName;
    private String             fileUrl;

    AttachPreviewHolder(AttachPreviewActivity activity) {
        this.activity = activity;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

}
