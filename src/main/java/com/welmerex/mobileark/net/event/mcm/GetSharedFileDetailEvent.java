/*
 * Builds the GETSHAREDFILEDETAIL request for one shared item. The caller sets fileid and marks the
 * item as a file or a folder, and getHttpReqBody writes version, fileid and filetype into the
 * inherited JSON object.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetSharedFileDetailEvent extends BaseRequest {

    /**
     * "1" means a file and "2" a folder, set only through the two setter methods. It stays null,
     * and is left out of the body, if neither setter is called.
     */
    private String fileType;
    private String fileid;

    public GetSharedFileDetailEvent() {
        super(16392);
    }

    public String getFileid() {
        return fileid;
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer body = new StringBuffer();
        try {
            json.put("version", "3.0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Each field has its own try block, so a failed put does not stop the remaining fields
        // from being written.
        try {
            json.put("fileid", fileid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            json.put("filetype", fileType);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "GETSHAREDFILEDETAIL"));
        return headList;
    }

    public void setFileTypeIsFile() {
        this.fileType = "1";
    }

    public void setFileTypeIsFolder() {
        this.fileType = "2";
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

}
