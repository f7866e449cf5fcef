/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a group's
 * name or announcement changed. The changed announcement comes as {"groupDeclared": ...}. */
package com.yuntongxun.ecsdk.im.group;

import org.json.JSONException;
import org.json.JSONObject;

public class ECModifyGroupMsg extends ECGroupNoticeMessage {
    ECModifyGroupMsg() {
        super(ECGroupMessageType.MODIFY_GROUP);
    }

    public String getModifyDoc() {
        if (declare == null) {
            return "";
        }
        try {
            return new JSONObject().put("groupDeclared", declare).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
