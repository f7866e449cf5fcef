/*
 * Builds the startup-image request. The body is the inherited json with a fixed version, and the
 * headers add a cmd header and, when a session id is stored, a sessionid cookie.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.GlobalSet;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetStartupImageEvent extends BaseRequest {
    public GetStartupImageEvent() {
        super(36880);

    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer reqbody = new StringBuffer();
        try {
            json.put("version", "3.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reqbody.append(json.toString());
        return reqbody.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        String ID = GlobalSet.getSESSIONID();
        headList.add(new BasicHeader("cmd", "GETSTARTUPIMAGE"));// 请求类型
        // With a stored id "abc" the header reads Cookie: sessionid=abc, while a null or empty id
        // sends no cookie.
        if (StringUtils.isNotEmpty(ID)) {
            headList.add(new BasicHeader("Cookie", "sessionid=" + ID + ""));
        }

        return headList;
    }
}
