/*
 * Handler that receives the reply to an inviteJoinGroup request and turns it into the ARK answer.
 * Message code 9 sets status 0 and reports success. Code 10012 sets status -1 with errmsg "failed"
 * and reports failure. Any other code is ignored, so no answer is sent for it.
 */
package com.welmerex.mobileark.bridge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加群成员结果的Handler
 */
final class AddMembersHandler extends Handler{

    final JSONObject result;

    final ResultCallback callback;

    final int requestId;

    /**
     * Created with the default constructor, the Handler binds to the looper of the thread that
     * constructs it, and messages are handled on that thread.
     */
    AddMembersHandler(JSONObject result, ResultCallback callback, int requestId){
        this.result = result;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 9:
                try {
                    result.put("status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(requestId, true, result.toString());
                break;
            case 10012:
                try {
                    result.put("status", -1);
                    result.put("errmsg", "failed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(requestId, false, result.toString());
                break;
        }
    }
}
