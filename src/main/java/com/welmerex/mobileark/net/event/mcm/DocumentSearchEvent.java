/*
 * Builds the DOCUMENTSEARCH request. getHttpReqBody writes version, folderid and keyword into the
 * inherited JSON object and adds type only when it is non-empty, and getHttpReqHead adds the
 * command header. The fields are public and are set directly by callers.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class DocumentSearchEvent extends BaseRequest {

    /**
     * Stays "-1" unless the caller assigns a folder.
     */
    public String folderid = "-1";
    public String keyword;
    public String type;

    public DocumentSearchEvent() {
        super(16387);
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer body = new StringBuffer();
        try {
            json.put("version", "3.0");

            json.put("folderid", folderid);

            // A null keyword is left out of the body, since org.json removes a key that is put
            // with null.
            json.put("keyword", keyword);

            if (StringUtils.isNotEmpty(type)) {
                json.put("type", type);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "DOCUMENTSEARCH"));
        return headList;
    }

}
