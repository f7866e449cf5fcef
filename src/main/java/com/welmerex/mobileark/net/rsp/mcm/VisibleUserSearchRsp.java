/*
 * Parses a user search reply into ShareUser objects collected in users, which getUsers returns.
 * Parsing runs only when isOK() holds and the "users" key is present and not null; otherwise the
 * list stays empty.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.obj.ShareUser;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisibleUserSearchRsp extends BaseJsonResponseMsg {
    /**
     * Each init call appends to this list, and nothing clears it.
     */
    private ArrayList users = new ArrayList();

    public VisibleUserSearchRsp() {
        super();
        setMsgno(1064);
    }

    private void toParselist() throws JSONException{
        JSONArray jsonArray = jso.getJSONArray("users");
        // A non-object element throws, which ends the loop and leaves earlier users in the list;
        // init catches and prints the exception.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            if (jObject != null) {                
                ShareUser list = ShareUser.pareseShareDetail(jObject);
                users.add(list);
            }
        }
    }

    public ArrayList getUsers() {
        return users;
    }

    @Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(VisibleUserSearchRsp.class.getSimpleName(),strResult);
        if(isOK()){
            try {
                if (!jso.isNull("users")) {
                    toParselist();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
