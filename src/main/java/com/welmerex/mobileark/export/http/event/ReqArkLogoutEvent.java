/*
 * Builds the logout request, a JSON body posted to /clientaccess that holds only the client
 * version under the version key.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.util.Globalforlogin;

import org.json.JSONObject;

public class ReqArkLogoutEvent extends MDMEvent {

    public ReqArkLogoutEvent() {
        super(MDMEvent.LOGOUTFOR_MOBILEARK);
    }

    @Override
    public String getPostUrl() {
        String url = "https://" + Globalforlogin.mArkIp + ":" + Globalforlogin.mArkPort + "/clientaccess";
        return url;
    }

    @Override
    public String getEventXML() {
        StringBuffer sb = new StringBuffer();
        JSONObject jsonObject = new JSONObject();
        try {
            // A null empVersion removes the key, leaving the body as {}.
            jsonObject.put(PROPERTY_VERSION, Globalforlogin.getInstance().empVersion);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        sb.append(jsonObject.toString());
        return sb.toString();
    }
}
