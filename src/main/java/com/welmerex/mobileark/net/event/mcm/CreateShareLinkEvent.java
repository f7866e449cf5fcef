/*
 * Builds the request that asks the server to create a share link for a set of documents and
 * folders. Callers fill the item list with addData or setDatas and may set an expiry time and a
 * password. getHttpReqHead adds the CREATESHARELINK command header, and getHttpReqBody turns the
 * collected state into one JSON string of version, expiretime, passwd and two id arrays split by
 * item type.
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

public class CreateShareLinkEvent extends BaseRequest {

    private String expiretime;
    private String passwd;

    /**
     * A mixed list of items: only DocumentList and FolderList entries reach the body, and anything
     * else is kept but ignored.
     */
    private ArrayList datas = new ArrayList();

    public CreateShareLinkEvent() {
        super(16388);
    }

    /**
     * Null items are dropped here, so this method never puts null into the list.
     */
    public void addData(Object obj) {
        if (obj != null) {
            datas.add(obj);
        }
    }

    /**
     * Collects the document ids in list order. The key is written even when no DocumentList is
     * present, so a list holding only folders yields documentids as an empty array.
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
            // With org.json, putting a null value removes the key, so an unset expiry time or
            // password does not appear in the body at all.
            json.put("expiretime", expiretime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("passwd", passwd);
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
        headList.add(new BasicHeader("cmd", "CREATESHARELINK"));
        return headList;
    }

    /**
     * Appends rather than replaces, so calling it twice, or after addData, keeps all earlier items
     * and can repeat ids in the arrays.
     */
    public void setDatas(ArrayList datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

}
