/*
 * Parses the logout reply, storing the raw text, the result code and the message, with the message
 * also copied into the inherited detail field.
 */
package com.welmerex.mobileark.export.http.event;

import org.json.JSONObject;

/** 注销 */
public class RspArkLogoutEvent extends RspMDMEvent {

    private String resultcode = "";
    private String resultmessage;
    private String content; // for debug

    public RspArkLogoutEvent() {
        super(201);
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
            // A missing resultcode leaves both fields at their previous values ("" and null on a
            // fresh object); a missing resultmessage updates only resultcode.
            this.resultcode = jb.getString("resultcode");
            detail = jb.getString("resultmessage");
            this.resultmessage = jb.getString("resultmessage");
            bret = true;
        }
        catch (Exception e) {
            bret = false;
        }
        return bret;
    }

    @Override
    public String toString() {
        // Returns "" until a parse has started, then the raw reply text, whether or not parsing
        // succeeded.
        if (this.content == null) {
            return "";
        }
        else {
            return this.content;
        }
    }
}
