/*
 * Turns a successful reply into a download URL and a list of preview URLs; when the result code is
 * not "0" neither is filled. The type field is only stored and returned, never set from the reply
 * here.
 */
package com.welmerex.mobileark.net.rsp.more;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class GetAttachUrlRsp extends BaseJsonResponseMsg {
    public String downloadUrl;
    public ArrayList previewUrls;

    public GetAttachUrlRsp() {
        setMsgno(1068);
    }

    public boolean isOK() {
        return "0".equals(resultcode);
    }

    public void init(HttpResponse response) {
        super.init(response);
        if (isOK()) {
            downloadUrl = jso.optString("downloadurl");
            // The list is rebuilt on each successful init, so previews from an earlier call are
            // dropped.
            previewUrls = new ArrayList<String>();
            //previewurl":["preview1","preview2"]
            JSONArray previewarray = jso.optJSONArray("previewurl");
            // The null check sits in the loop condition, so a missing previewurl array yields an
            // empty list rather than null; an element that getString rejects is logged and
            // skipped, e.g. three entries with one bad one give two URLs.
            for (int i = 0; previewarray != null && i < previewarray.length(); i++) {
                try {
                    String urlentity = previewarray.getString(i);
                    previewUrls.add(urlentity);
                } catch (JSONException e) {
                    LogUtil.e("GetAttachUrlRsp", e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
