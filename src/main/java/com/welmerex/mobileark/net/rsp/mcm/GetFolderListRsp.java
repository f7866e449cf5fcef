/*
 * Parses a folder tree reply into the root folder's id and name, plus every folder grouped by its
 * parent id in fMap, so callers can look up the children of any folder. Each folder gets the
 * current type, which defaults to the enterprise file type unless setType is called before init.
 * The root fields and the folder list are read in separate try blocks, so a missing root field
 * does not stop the folders from loading.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFolderListRsp extends BaseJsonResponseMsg {
    /**
     * Maps a parent folder id to an ArrayList of its child FolderList items, kept in reply order.
     */
    private HashMap fMap = new HashMap();
    private String folderrootid;
    private String folderrootname;
    private String type = FILE_TYPE.ENTERPRISE.getValue();
    public GetFolderListRsp() {
        super();
        setMsgno(1060);
    }

    /**
     * Example: folders A and B under parent p and C under A give {p=[A, B], A=[C]}; the first
     * child seen for a parent creates its list.
     */
    private void addToMap(FolderList folderList) {
        ArrayList fAList = (ArrayList)fMap.get(folderList.getFolderparentid());
        if (fAList == null) {
            fAList = new ArrayList();
            fAList.add(folderList);
            fMap.put(folderList.getFolderparentid(), fAList);
        } else {
            fAList.add(folderList);
        }
    }
    
    private void toParseFileFolder() throws JSONException {
        JSONArray jsonArray = jso.getJSONArray("folderlist");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            if (jObject != null) {
                FolderList folderList = FolderList.toParseFileFolder(jObject);
                // Null results from the parser are skipped rather than stored.
                if (folderList != null) {
                    folderList.setType(type);
                    addToMap(folderList);
                }
            }
        }
    }

    public String getFolderrootid() {
        return folderrootid;
    }

    public String getFolderrootname() {
        return folderrootname;
    }

    public HashMap getfMap() {
        return fMap;
    }

    @Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(GetFolderListRsp.class.getSimpleName(),strResult);
        
        if (isOK()) {
            try {
                folderrootid = jso.getString("folderrootid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                folderrootname = jso.getString("folderrootname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!jso.isNull("folderlist")) {
                    toParseFileFolder();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
