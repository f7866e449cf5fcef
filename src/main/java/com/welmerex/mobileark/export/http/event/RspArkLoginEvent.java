/*
 * Parses the login reply and publishes its contents through static fields of GlobalSet, where they
 * outlive this object. These are the session id, the mobileconfigurl and immediatelylocation
 * values from the nested policies object, and three push-server URLs.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.util.GlobalSet;

import org.json.JSONObject;

public class RspArkLoginEvent extends RspMDMEvent {

    private String resultcode = "";
    private String resultmessage;
    private String content; // for debug

    public RspArkLoginEvent() {
        super(200);
    }

    @Override
    public String getResultCode() {
        return resultcode;
    }

    public String getResultMessage() {
        return resultmessage;
    }

    @Override
    public boolean parserResponse(JSONObject jb) {
        boolean bret = false;
        try {
            this.content = jb.toString();
            this.resultcode = jb.getString("resultcode");
            detail = jb.getString("resultmessage");
            this.resultmessage = jb.getString("resultmessage");
            // The static fields are assigned one at a time as each key is read. A reply lacking
            // pnsurl, for example, returns false after sessionid, mobileconfigurl and
            // immediatelylocation have already been replaced.
            GlobalSet.sessionid = jb.getString("sessionid");
            // policies must be a JSON object; any other value, or its absence, throws here after
            // sessionid has been written.
            JSONObject policies = jb.getJSONObject("policies");
            GlobalSet.mobileconfigurl = policies.getString("mobileconfigurl");
            GlobalSet.immediatelylocation = policies.getString("immediatelylocation");
            GlobalSet.PNS_URL = jb.getString("pnsurl");
            GlobalSet.PNSSSL_URL = jb.getString("pnssslurl");
            GlobalSet.PNSTCP_URL = jb.getString("pnstcpurl");
            bret = true;
        }
        catch (Exception e) {
            bret = false;
        }
        return bret;
    }

    @Override
    public String toString() {
        if (this.content == null) {
            return "";
        }
        else {
            return this.content;
        }
    }

}
