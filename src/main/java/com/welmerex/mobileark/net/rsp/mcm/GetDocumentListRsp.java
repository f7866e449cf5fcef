/*
 * Parses a folder-and-document listing into one mixed list: FolderList items from "folderlist"
 * come first, then DocumentList items from "documentlist". The two parts run in separate try
 * blocks, so a parse error in the folders still lets the documents load. Success here means
 * resultcode is exactly "0". A set type is copied onto every item, so setType must precede init.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDocumentListRsp extends BaseJsonResponseMsg {
    /**
     * Holds both FolderList and DocumentList objects, so callers must check each element's class;
     * init appends to it without clearing.
     */
    private ArrayList fList = new ArrayList();
    private String type;
    public GetDocumentListRsp() {
        super();
        setMsgno(1058);
    }

    private void toParseFileFolder() throws JSONException {
        JSONArray jsonArray = jso.getJSONArray("folderlist");
        // A non-object element throws and stops this loop, and the folders already added are kept.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            if (jObject != null) {
                FolderList folderList = FolderList.toParseFileFolder(jObject);
                if (StringUtils.isNotEmpty(type)) {
                    folderList.setType(type);
                }
                fList.add(folderList);
            }
        }
    }

    private void toParseFilelist() throws JSONException {
        JSONArray jsonArray = jso.getJSONArray("documentlist");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            if (jObject != null) {                
                DocumentList list = DocumentList.parseFormJson(jObject);
                if (StringUtils.isNotEmpty(type)) {
                    list.setfType(type);
                }
                fList.add(list);
            }
        }
    }

    public ArrayList getfList() {
        return fList;
    }

    @Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(GetDocumentListRsp.class.getSimpleName(),strResult);
        
        if (isOK()) {
            try {
                if (!jso.isNull("folderlist")) {
                    toParseFileFolder();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!jso.isNull("documentlist")) {
                    toParseFilelist();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * True only when resultcode is "2"; such a reply fails isOK, so neither list is parsed.
     */
    public boolean isShareUrlInvalid() {
        return ("2".equals(resultcode));
    }

    @Override
    public boolean isOK() {
        return ("0".equals(resultcode));
    }
}
