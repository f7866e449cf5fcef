/*
 * Parses the reply to a location report, keeping the raw JSON text, the result code and the
 * message, with the message also copied into the inherited detail field. Nothing else is read from
 * the reply.
 */
package com.welmerex.mobileark.export.http.event;

import org.json.JSONObject;

/** 位置告警上报 */
public class RspArkLocationReport extends RspMDMEvent {

    private String resultcode = "";
    private String resultmessage;
    private String content; // for debug

    public RspArkLocationReport() {
        super(206);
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
            // The method returns true once both keys are read. The code is stored as text and not
            // compared here, so any result code value still gives true.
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
        if (this.content == null) {
            return "";
        }
        else {
            return this.content;
        }
    }
}
