/*
 * Builds the GETFOLDERLIST request from a caller-supplied list of documents and folders.
 * getHttpReqBody writes version and type, then splits the list into folderids and documentids
 * arrays by runtime type and ignores any other entries. getHttpReqHead adds the command header.
 * The request passes the same 16388 code to the superclass as the two share requests in this
 * package.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFolderListEvent extends BaseRequest {

    /**
     * Defaults to "1" and is sent unchanged unless setType replaces it. A null type drops the key
     * from the body.
     */
    private String type = "1";
    private ArrayList datas; // 可以是DocumentList， FolderList

    public GetFolderListEvent() {
        super(16388);
    }

    /**
     * When datas was never set, the array is still written empty, as {"documentids":[]}, so the
     * key is always present.
     */
    private void fileArray(JSONObject json) {
        try {
            JSONArray ids = new JSONArray();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) instanceof DocumentList) {
                        ids.put(((DocumentList) datas.get(i)).getDocumentid());
                    }

                }
            }
            json.put("documentids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void folderArray(JSONObject json) {
        try {
            JSONArray ids = new JSONArray();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) instanceof FolderList) {
                        ids.put(((FolderList) datas.get(i)).getFolderid());
                    }
                }
            }
            json.put("folderids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer body = new StringBuffer();
        try {
            json.put("version", "3.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        folderArray(json);
        fileArray(json);
        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "GETFOLDERLIST"));
        return headList;
    }

    public String getType() {
        return type;
    }

    /**
     * No copy is made, so any change to the caller's list before the body is built is sent as
     * well.
     */
    public void setDatas(ArrayList datas) {
        this.datas = datas;
    }

    public void setType(String type) {
        this.type = type;
    }

}
