/*
 * Builds the GETDOCDOWNLOADURLORPREVIEWURL request for one document. The caller sets the document
 * id and picks download or preview with setDownloadOp or setPreviewOp. getHttpReqBody then writes
 * version, documentid, operatortype and type into the inherited JSON object.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetDocDownloadUrlOrPreviewUrlEvent extends BaseRequest {

    private String operatortype; // 操作类型 1 下载 2 预览
    private String documentid;
    /**
     * Defaults to "1" unless setType overrides it.
     */
    private String type = "1";

    public GetDocDownloadUrlOrPreviewUrlEvent() {
        super(16390);
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer body = new StringBuffer();
        try {
            json.put("version", "3.0");
            json.put("documentid", documentid);
            // If neither op setter was called, operatortype is null and org.json leaves the key
            // out of the body.
            json.put("operatortype", operatortype);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "GETDOCDOWNLOADURLORPREVIEWURL"));
        return headList;
    }

    public String getType() {
        return type;
    }

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public void setDownloadOp() {
        this.operatortype = "1";
    }

    public void setPreviewOp() {
        this.operatortype = "2";
    }

    public void setType(String type) {
        this.type = type;
    }

}
