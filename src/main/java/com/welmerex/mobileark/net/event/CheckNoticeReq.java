/*
 * Builds the CHECKNOTICE request, whose JSON body carries the notice uuid given to the constructor
 * and whose headers add cmd CHECKNOTICE.
 */
package com.welmerex.mobileark.net.event;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class CheckNoticeReq extends BaseRequest {

    private String noticeId;
    
    public CheckNoticeReq(String noticeuuid) {
        super(12361);
        noticeId= noticeuuid;
    }
    
    @Override
    public String getHttpReqBody() {
        // The superclass return value is discarded; the inherited json object, with noticeuuid set
        // below, supplies the body.
        super.getHttpReqBody();
        StringBuffer sb = new StringBuffer();
        try {
            json.put("noticeuuid", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(json.toString());
        return sb.toString();
    }
    
    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "CHECKNOTICE"));
        return headList;
    }
}
