/*
 * Builds the notice-list request. The body adds a version, the timestamp last passed to
 * setTimeStamp (default "0") and a needcheck flag to the inherited json. The headers add a cmd
 * header and, when a session id is stored, a session cookie. setTimeStamp must be called before
 * getHttpReqBody for its value to be sent.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.GlobalSet;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetNoticeListEvent extends BaseRequest{
	
		private String timestamp = "0";
    public GetNoticeListEvent() {
        super(12354);
    }

    
    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer reqbody = new StringBuffer();
        try {
            json.put("version", "3.0");
            json.put("timestamp", timestamp);
            json.put("needcheck", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reqbody.append(json.toString());
        return reqbody.toString();
    }
    
    
    @Override
    public ArrayList getHttpReqHead() {
    	super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "GETNOTICELIST"));//请求类型
        String ID = GlobalSet.getSESSIONID();
        // A null or empty session id adds no Cookie header, so the request goes out without a
        // session.
        if (StringUtils.isNotEmpty(ID)) {
        	headList.add(new BasicHeader("Cookie", "sessionid=" + ID + ""));
        }
        return headList;
    }

	public void setTimeStamp(String timeStamp) {
		this.timestamp = timeStamp;
	}
}
