/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a file body.
 * The local file is uploaded when the message is sent (remoteUrl), and downloaded to localUrl by
 * ECChatManager.downloadMediaMessage on the receiving side. */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ECFileMessageBody extends ECMessageBody {
    private String fileName;
    private String fileExt;
    private String localUrl;
    private String remoteUrl;
    private String thumbnailFileUrl;
    private long length;
    private boolean isCompress;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setIsCompress(boolean isCompress) {
        this.isCompress = isCompress;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("fileName", fileName == null ? "" : fileName);
        o.put("fileExt", fileExt == null ? "" : fileExt);
        o.put("remoteUrl", remoteUrl == null ? "" : remoteUrl);
        o.put("length", length);
        return o;
    }

    /** Fills a received body from the relay's JSON. */
    public static <T extends ECFileMessageBody> T fill(T body, JSONObject o) {
        body.setFileName(o.optString("fileName"));
        body.setFileExt(o.optString("fileExt"));
        body.setRemoteUrl(o.optString("remoteUrl", null));
        body.setThumbnailFileUrl(o.optString("thumbnailUrl", null));
        body.setLength(o.optLong("length"));
        return body;
    }
}
