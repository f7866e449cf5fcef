/*
 * On result code "0" reads the user name and avatar URL, then turns attrGroupList into
 * GroupOrderPojo items when it arrives as an array. isOK is inherited from the base class here
 * rather than redefined.
 */
package com.welmerex.mobileark.net.rsp.more;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.obj.GroupOrderPojo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserAttributeRsp extends BaseJsonResponseMsg {

    /**
     * 获取用户的属性化信息
     */
    public GetUserAttributeRsp() {
        super();
        setMsgno(1067);
    }

    @Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.d(GetUserAttributeRsp.class.getSimpleName(), strResult);

        if (isOK()) {
            username = jso.optString("username");
            faviconurl = jso.optString("faviconurl");

            try {
                // attrGroupList may be an object or an array; only the array form is parsed, so
                // for an object or a missing key pojos stays null.
                Object obj = jso.get("attrGroupList");// 组织结构图对象，可以是数组，可以是对象
                if (obj instanceof org.json.JSONArray) {
                    pojos = new ArrayList<GroupOrderPojo>();
                    JSONArray listarray = (JSONArray) obj;
                    for (int j = 0; j < listarray.length(); j++) {
                        JSONObject daaobj = listarray.getJSONObject(j);
                        // Any exception from an element, including one from parseJsonObj, stops
                        // the loop and leaves pojos holding the items parsed so far.
                        GroupOrderPojo item = GroupOrderPojo.parseJsonObj(daaobj);
                        pojos.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    private String faviconurl;

    public String getFaviconurl() {
        return faviconurl;
    }

    /**
     * Null unless attrGroupList arrived as an array.
     */
    private ArrayList pojos;

    public ArrayList getPojos() {
        return pojos;
    }

}
