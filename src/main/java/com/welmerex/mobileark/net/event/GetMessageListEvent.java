/*
 * Builds the message-list request on top of BaseRequest. The body is the inherited json with a
 * fixed version field, and the headers are the inherited list plus a cmd header that names the
 * operation.
 */
package com.welmerex.mobileark.net.event;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetMessageListEvent extends BaseRequest{

	
    public GetMessageListEvent() {
        super(12321);
    }

    
    @Override
    public String getHttpReqBody() {
        // The super call runs for its effect on the inherited json and headList, and its returned
        // string is discarded.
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
        headList.add(new BasicHeader("cmd", "GETMESSAGELIST"));//请求类型
        return headList;
    }
}
