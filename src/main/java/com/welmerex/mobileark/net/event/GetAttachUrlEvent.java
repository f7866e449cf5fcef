/*
 * Builds the request for an attachment's download or preview address. The JSON body sends version
 * 3.0, the attachment uuid and the operator type from the public fields. The headers add the cmd
 * value and, when a session exists, a session cookie.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.GlobalSet;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetAttachUrlEvent extends BaseRequest {

    public String type;
    public String uuid;// attachmentuuid

    public GetAttachUrlEvent() {
        super(12355);
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer sb = new StringBuffer();
        try {
            json.put("version", "3.0");
            json.put("attachmentuuid", uuid);
            json.put("operatortype", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(json.toString());
        return sb.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd",
                "GETNOTICEATTACHDLOADURLORPREURL"));
        // With session id "s1" the header is Cookie: sessionid=s1; a null or empty id adds no
        // Cookie header at all.
        String sesssionid = GlobalSet.getSESSIONID();
        if (StringUtils.isNotEmpty(sesssionid))
            headList.add(new BasicHeader("Cookie", "sessionid="
                    + sesssionid));
        return headList;
    }
}
