/*
 * Adapts ImManager's group-creation result to the ARK ResultCallback. It writes status, and either
 * groupId or errMsg, into the shared result object, then forwards the success flag with the stored
 * request id.
 */
package com.welmerex.mobileark.bridge;

import com.welmerex.im.group2.GroupResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群组结果的回调
 */
final class CreateGroupCallback implements GroupResultCallback {

    final JSONObject result;

    final ResultCallback callback;

    final int requestId;

    CreateGroupCallback(JSONObject result, ResultCallback callback, int request){
        this.result = result;
        this.callback = callback;
        this.requestId = request;
    }

    @Override
    public void onResult(boolean success, String groupId) {
        try {
            // On success this yields, for example, status 0 with groupId set to the new id; on
            // failure it yields status -1 with errMsg "creat failed".
            result.put("status", success ? 0 : -1);
            if(success){
                result.put("groupId", groupId);
            }else{
                result.put("errMsg", "creat failed");
            }
            callback.onResult(requestId, success, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
