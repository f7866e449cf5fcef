/*
 * Parses the data-auth reply, keeping the raw JSON, the result code and the message. It requires
 * timestamp and userId to be present and writes the encrykey value into the static
 * GlobalSet.encryKey. parserResponse returns false as soon as any required key is missing.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.util.GlobalSet;

import org.json.JSONObject;

/** 获取身份认证秘钥 */
public class RspArkDataAuth extends RspMDMEvent {

    private String resultcode = "";
    private String resultmessage;

    private String content; // for debug
    public RspArkDataAuth() {
        super(205);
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
            // resultmessage is copied both into the inherited detail and into the local field. A
            // missing key throws here after resultcode has already been replaced.
            this.resultcode = jb.getString("resultcode");
            detail = jb.getString("resultmessage");
            this.resultmessage = jb.getString("resultmessage");
            // 缺少时间戳或用户id时解析失败
            jb.getString("timestamp");
            jb.getString("userId");
            GlobalSet.encryKey = jb.getString("encrykey");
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
