/*
 * Base class for the GET requests here. It seeds a params list with the session id and lets
 * subclasses append their pairs in getHttpGetParam. It then joins the result onto getUrl as a
 * URL-encoded query string.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.GlobalSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class GetHttpRequest extends BaseRequest {
    
    protected List params = new ArrayList();

    public GetHttpRequest(int requestType) {
        super(requestType);
        // Added in the constructor, so mpsession comes first in every subclass query.
        params.add(new BasicNameValuePair("mpsession", GlobalSet
                .getSESSIONID()));
    }

    /**
     * Example: pairs mpsession=s1 and v=1.0 yield url?mpsession=s1&v=1.0. If getHttpGetParam
     * returns null, as this class's own version does, the bare URL is returned.
     */
    public String getGetHttpUrl() {
        List params = getHttpGetParam();
        String url = getUrl();
        if (params != null) {
            String paramStr = URLEncodedUtils.format(params, "UTF-8");
            url = url + "?" + paramStr;
        }

        return url;

    }

    public List getHttpGetParam() {
        return null;
    }

}
