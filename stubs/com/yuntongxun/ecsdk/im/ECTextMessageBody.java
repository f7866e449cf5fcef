/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a text body. */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ECTextMessageBody extends ECMessageBody {
    private String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return new JSONObject().put("text", message == null ? "" : message);
    }
}
