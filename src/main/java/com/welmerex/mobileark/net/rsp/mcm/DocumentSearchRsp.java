/*
 * Parses a document search reply into DocumentList entries collected in docList. setType must be
 * called before init for the type to be stamped on each entry. Parsing runs only when isOK() holds
 * and the "documentlist" key is present and not null.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentSearchRsp extends BaseJsonResponseMsg {
    /**
     * Raw list of DocumentList items. init appends to it and never clears it, so calling init
     * twice on one instance repeats entries.
     */
    private ArrayList docList = new ArrayList();
    private String type;
    public DocumentSearchRsp() {
        super();
        setMsgno(1059);
    }

    private void toParseFilelist() throws JSONException{
        JSONArray jsonArray = jso.getJSONArray("documentlist");
        // A non-object element makes getJSONObject throw, which ends the loop; entries added
        // before it stay in docList.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            if (jObject != null) {                
                DocumentList list = DocumentList.parseFormJson(jObject);
                if (StringUtils.isNotEmpty(type)) {
                    list.setfType(type);
                }
                docList.add(list);
            }
        }
    }

    public ArrayList getDocList() {
        return docList;
    }

    @Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(DocumentSearchRsp.class.getSimpleName(),strResult);
        if(isOK()){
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
}
