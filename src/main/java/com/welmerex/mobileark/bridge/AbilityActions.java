/*
 * Static handlers for ARK ability calls. Each handler takes a request id, the caller's JSON input
 * and a ResultCallback, and reports a JSON string whose "status" is 0 on success and -1 on
 * failure. The chat openers report their result synchronously and then exit the ExMobi app. The
 * group handlers report later: they pass the same result object to AddMembersHandler or
 * CreateGroupCallback, which fill it in and answer with the original request id. Error text goes
 * under "errMsg" in openImChat, openGroupChat and createGroup, and under "errmsg" in
 * addGroupMembers.
 */
package com.welmerex.mobileark.bridge;

import com.welmerex.gaea.export.ExMobiEngine;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.ImMessageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARK能力调用的处理方法
 */
public class AbilityActions {



    /**
     * 原样返回传入的incomeMessage
     * @param callRequestId - 标识一次请求
     * @param inData - APP被调用时传入的参数
     * @param callback - 调用完成时执行回调
     */
    public static void replyIncome(int callRequestId, JSONObject inData, ResultCallback callback){
        JSONObject result = new JSONObject();
        try {
            result.put("resultMessage", "result from ARK abilities, success");
            // optString yields an empty string when "incomeMessage" is absent, so a missing field
            // still produces a successful reply.
            result.put("incomeMessage", inData.optString("incomeMessage"));
            result.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(callRequestId, true, result.toString());
    }


    /**
     * 打开应用内单聊页面
     *
     * @param callRequestId - 标识一次请求
     * @param inData        - APP被调用时传入的参数
     * @param callback      - 调用完成时执行回调
     */
    public static void openImChat(int callRequestId, JSONObject inData, ResultCallback callback){
        JSONObject result = new JSONObject();
        try{
            // getString throws when a key is missing, which sends control to the catch block with
            // status -1 and the exception message.
            String customerId = inData.getString("imAccount");
            String customerName = inData.getString("imName");
            // The result of isSessionVisible becomes the chat info's disturb flag.
            boolean loadFor = ImMessageUtils.isSessionVisible(customerId);
            // The first argument is false here and the account goes in the third position;
            // openGroupChat passes true and puts the group id in the last position instead.
            GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(false, "", customerId, customerName, "");
            info.setDisturb(loadFor);
            ImBridge.openChat(info);
            result.put("status", 0);
            callback.onResult(callRequestId, true, result.toString());
            // The callback fires before exitApp, so the caller already holds the result when the
            // ExMobi app is closed.
            ExMobiEngine.exitApp(Global.getInstance().getContext());
        }catch (Exception e){
            e.printStackTrace();
            try {
                result.put("status", -1);
                result.put("errMsg", e.getMessage());
                callback.onResult(callRequestId, false, result.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same flow as openImChat, but it reads "groupId" and "groupName" and builds group chat info.
     */
    public static void openGroupChat(int callRequestId, JSONObject inData, ResultCallback callback){
        // this method use to open group chat  activity,
        JSONObject result = new JSONObject();
        try{
            String groupId = inData.getString("groupId");
            String groupName = inData.getString("groupName");
            boolean loadFor = ImMessageUtils.isSessionVisible(groupId);
            GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(true, "", "", groupName, groupId);
            info.setDisturb(loadFor);
            ImBridge.openChat(info);
            result.put("status", 0);
            callback.onResult(callRequestId, true, result.toString());
            ExMobiEngine.exitApp(Global.getInstance().getContext());
        }catch (Exception e){
            e.printStackTrace();
            try {
                result.put("status", -1);
                result.put("errMsg", e.getMessage());
                callback.onResult(callRequestId, false, result.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }




    public static void addGroupMembers(final int callRequestId, JSONObject inData, ResultCallback callback){
        final JSONObject result = new JSONObject();
        try{
            String groupId = inData.getString("groupId");
            JSONArray jsonArray =inData.getJSONArray("groupMembers");
            // Copies the JSON member list into a String array, one entry per element and in the
            // same order.
            String[] accountArray = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                accountArray[i] = jsonArray.getString(i);
            }
            // The same handler object fills both handler parameters, so whichever reply arrives
            // reaches AddMembersHandler.handleMessage with this request's id.
            AddMembersHandler handler = new AddMembersHandler(result, callback, callRequestId);
            ImManager.getInstance().inviteJoinGroup(groupId, "", 1, accountArray,
                    handler, handler);
        }catch (Exception e){
            try{
                result.put("status", -1);
                result.put("errmsg", e.getMessage());
            }catch (JSONException e1){
                e1.printStackTrace();
            }
            // Any exception, including a missing key or a failure thrown by inviteJoinGroup, is
            // reported as a failure with the "errmsg" key.
            callback.onResult(callRequestId, false, result.toString());
        }
    }


    /**
     * this method use to create group
     */
    public static void createGroup(final int callRequestId, JSONObject inData, ResultCallback callback) {
        final JSONObject result = new JSONObject();
        // All four input fields are required, and only JSONException is caught here; any other
        // exception thrown by createGroup propagates to the caller.
        try {
            String groupName = inData.getString("groupName");
            String groupNotice = inData.getString("groupNotice");
            String toDoParam = inData.getString("toDoParam");
            JSONArray jsonArray =inData.getJSONArray("groupMembers");
            String[] accountArray = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                accountArray[i] = jsonArray.getString(i);
            }
            // No reply is sent at this point; CreateGroupCallback answers once ImManager reports
            // the outcome.
            ImManager.getInstance().createGroup(groupName, groupNotice, toDoParam,
                    accountArray, new CreateGroupCallback(result, callback, callRequestId));
        } catch (JSONException e){
            e.printStackTrace();
            try {
                result.put("status", -1);
                result.put("errMsg", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            callback.onResult(callRequestId, false, result.toString());
        }
    }

}
