/*
 * Builds the DOCUMENTSSHARE request that shares documents and folders with a set of users. Items
 * are gathered with addData or setDatas, and recipients with addUuids. getHttpReqBody then writes
 * version and type, followed by the useruuids, folderids and documentids arrays, into the
 * inherited JSON object. The type field is "0" unless setAddType switches it to "1".
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.obj.ShareUser;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocuementsShareEvent extends BaseRequest {

    private ArrayList datas = new ArrayList();
    /**
     * Holds the recipients' uuid strings rather than ShareUser objects, and userArray casts each
     * entry back to String.
     */
    private ArrayList uuids = new ArrayList();
    private String type = "0";

    public DocuementsShareEvent() {
        super(16388);
    }

    /**
     * Null is accepted here. Such entries are skipped when the id arrays are built, because
     * instanceof is false for null.
     */
    public void addData(Object obj) {
        datas.add(obj);
    }

    /**
     * Every element must be a ShareUser, since each one is cast directly. Only its uuid is kept,
     * so passing two users adds two strings to this.uuids.
     */
    public void addUuids(ArrayList uuids) {
        if (uuids != null) {
            for (int i = 0; i < uuids.size(); i++) {
                ShareUser user = (ShareUser) uuids.get(i);
                this.uuids.add(user.getUseruuid());
            }
        }
    }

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
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            json.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        userArray(json);
        folderArray(json);
        fileArray(json);
        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "DOCUMENTSSHARE"));
        return headList;
    }

    /**
     * A one-way switch: there is no setter back to "0", so the default type needs a new event.
     */
    public void setAddType() {
        this.type = "1";
    }

    /**
     * Appends to the existing list through addAll, which throws NullPointerException when given
     * null.
     */
    public void setDatas(ArrayList datas) {
        this.datas.addAll(datas);
    }

    /**
     * Writes the uuids in the order they were added. With no recipients, the body still carries
     * useruuids as an empty array.
     */
    private void userArray(JSONObject json) {
        try {
            JSONArray ids = new JSONArray();
            if (uuids != null) {
                for (int i = 0; i < uuids.size(); i++) {
                    ids.put((String) uuids.get(i));
                }
            }
            json.put("useruuids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
