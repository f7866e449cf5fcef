/*
 * Calls the group endpoints of the messaging service and reports each reply to a callback from the
 * caller. Each method builds a brace-delimited body from the current user id and sec plus its own
 * fields, and sends it with sendDocumentToUser, which returns an ApiResponse. Read calls also copy
 * fields out of response.json. If the callback is non-null, the response is wrapped in a small
 * Runnable task and handed to IMCommService.postToMain. With a null callback, the request is still
 * sent and the reply is dropped.
 */
package com.welmerex.e.transfer;

import android.text.TextUtils;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.imcomm.CodeCallback;
import com.welmerex.imcomm.ErrorCallback;
import com.welmerex.imcomm.FailureCallback;
import com.welmerex.imcomm.IdPairsCallback;
import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.InfoCallback;
import com.welmerex.imcomm.MessageInfo;
import com.welmerex.imcomm.ProgressCallback;
import com.welmerex.imcomm.ResultCallback;
import com.welmerex.imcomm.TimedResultCallback;
import com.welmerex.mobileark.model.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GroupApi
{
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().disableInnerClassSerialization().create();

    public void setBlockStatus(long groupId, int status, FailureCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        sb.append(",block_status:").append(status);
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/SetGroupBlockStatus", sb.toString());
        // BlockStatusTask calls onFailure for every code, including 200.
        if (callback != null)
            IMCommService.instance.postToMain(new BlockStatusTask(this, callback, req));
    }

    public void deleteGroup(long groupId, ErrorCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/DeleteGroup", sb.toString());
        // Only the reply's code and message reach the callback.
        if (callback != null)
            IMCommService.instance.postToMain(new GroupDeletedTask(this, callback, req));
    }

    public void getGroupInfo(long groupId, InfoCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/GetGroupInfo", sb.toString());
        MessageInfo info = new MessageInfo();
        // If the code is not 200 or there is no JSON, the callback still gets the empty
        // MessageInfo along with the response. The reply must carry name, prop, members, creator
        // and lastupdate; only block_status, and param inside prop, are optional.
        if ((req.code == 200) && (req.json != null))
        {
            info.msgId = groupId;
            // MessageInfo fields are reused: msgId is the group id, content the name, mime the
            // notice, userData the param, receivers the members, groups the block statuses, count
            // the creator and type lastupdate.
            info.content = req.json.get("name").getAsString();
            info.mime = req.json.get("prop").getAsString();
            if (!TextUtils.isEmpty(info.mime)) {
                try
                {
                    // prop is JSON text held in a string. For prop {"notice":"hi","param":"x"},
                    // mime becomes hi and userData becomes x. A parse failure or a missing notice
                    // is caught and leaves mime empty, and param is then not read. An empty prop
                    // skips parsing and keeps mime empty.
                    JsonParser parser = new JsonParser();
                    JsonObject propObj = parser.parse(info.mime).getAsJsonObject();
                    info.mime = propObj.get("notice").getAsString();
                    if (propObj.get("param") != null) {
                        info.userData = propObj.get("param").getAsString();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    info.mime = "";
                }
            }

            info.receivers = FileUtils.toIntArray(req.json.get("members").getAsJsonArray());

            JsonArray jsonBlockSt = req.json.has("block_status") ? req.json.get("block_status").getAsJsonArray() : null;
            if (jsonBlockSt != null) {
                info.groups = FileUtils.toIntArray(jsonBlockSt);
            }

            info.count = req.json.get("creator").getAsInt();
            info.type = req.json.get("lastupdate").getAsInt();
        }
        if (callback != null)
            IMCommService.instance.postToMain(new ApiResponseDispatcher(this, callback, req, info));
    }

    public void setGroupName(long groupId, String groupName, String groupNoticeText, ProgressCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        sb.append(",name:").append(gson.toJson(groupName));

        // prop is built as its own object text and then encoded as one JSON string. For example,
        // notice hi gives prop:"{notice:\"hi\"}".
        StringBuilder sbBugHandle = new StringBuilder(256);
        sbBugHandle.append("{notice:").append(gson.toJson(groupNoticeText));
        GroupInfo imGroupInfo = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupById(ChatMessageHelper.formatSessionId(Long.valueOf(groupId)));
        if(imGroupInfo != null && imGroupInfo.getGroupTodo() != null) {
            sbBugHandle.append(",param:").append(gson.toJson(imGroupInfo.getGroupTodo()));
        }
        sbBugHandle.append("}");
        sb.append(",prop:").append(gson.toJson(sbBugHandle.toString()));
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/SetGroupName", sb.toString());
        if (callback != null)
            IMCommService.instance.postToMain(new GroupNameSetTask(this, callback, req));
    }

    public void addMembers(long groupId, int[] userIds, ResultCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        // The ids from FileUtils.joinInts are placed between brackets to form the members list;
        // the callback receives only the code and message.
        sb.append(",members:[").append(FileUtils.joinInts(userIds)).append("]");
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/AddGroupMember", sb.toString());
        if (callback != null)
            IMCommService.instance.postToMain(new MembersAddedTask(this, callback, req));
    }

    public void removeMembers(long groupId, int[] userIds, CodeCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        // Same members list format as addMembers; the reply is reported through
        // MembersRemovedTask.
        sb.append(",members:[").append(FileUtils.joinInts(userIds)).append("]");
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/RemoveGroupMember", sb.toString());
        if (callback != null)
            IMCommService.instance.postToMain(new MembersRemovedTask(this, callback, req));
    }

    public void getGroups(IdPairsCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/GetGroups", sb.toString());
        // The callback gets these empty arrays rather than null when the code is not 200 or JSON
        // is absent.
        long[] groupIds = new long[0];
        long[] lastUpdates = new long[0];
        if ((req.code == 200) && (req.json != null))
        {
            // groups and lastupdates are read as two separate arrays and passed on side by side as
            // given.
            groupIds = FileUtils.toLongArray(req.json.get("groups").getAsJsonArray());
            lastUpdates = FileUtils.toLongArray(req.json.get("lastupdates").getAsJsonArray());
        }
        if (callback != null)
            IMCommService.instance.postToMain(new GroupsListedTask(this, callback, req, groupIds, lastUpdates));
    }

    public void createGroup(String groupName, int[] userIds, int type, String idString, String param,
                            TimedResultCallback callback)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",name:").append(gson.toJson(groupName));
        sb.append(",members:[").append(FileUtils.joinInts(userIds)).append("]");

        // prop carries notice from idString, param, and type as a string; for example, type 3 is
        // written as "3". The whole object is then encoded as one JSON string, as in setGroupName.
        StringBuilder sbPropTmp = new StringBuilder(256);
        sbPropTmp.append("{notice:").append(gson.toJson(idString));
        sbPropTmp.append(",param:").append(gson.toJson(param));
        sbPropTmp.append(",type:").append(gson.toJson("" + (type)));
        sbPropTmp.append("}");
        sb.append(",prop:").append(gson.toJson(sbPropTmp.toString()));

        sb.append("}");

        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/CreateGroup", sb.toString());
        // groupId is read whenever a JSON body holds it, even on a non-200 code; otherwise the
        // callback gets 0.
        long timestamp = 0L;
        if (req.json != null && req.json.has("groupId"))
            timestamp = req.json.get("groupId").getAsLong();
        if (callback != null)
            IMCommService.instance.postToMain(new GroupCreatedTask(this, callback, req, timestamp));
    }

    /**
     * Sends the same SetGroupName request as setGroupName; only the posted task class differs, and
     * it also reports the code and message through onProgress.
     */
    public void updateGroupName(long groupId, String groupName, String groupNoticeText, ProgressCallback callback) {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{userId:").append(IMCommService.instance.getUserId());
        sb.append(",sec:").append(IMCommService.instance.getSecret());
        sb.append(",groupId:").append(groupId);
        sb.append(",name:").append(gson.toJson(groupName));

        StringBuilder sbBugHandle = new StringBuilder(256);
        sbBugHandle.append("{notice:").append(gson.toJson(groupNoticeText));
        GroupInfo imGroupInfo = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupById(ChatMessageHelper.formatSessionId(Long.valueOf(groupId)));
        if(imGroupInfo != null && imGroupInfo.getGroupTodo() != null) {
            sbBugHandle.append(",param:").append(gson.toJson(imGroupInfo.getGroupTodo()));
        }
        sbBugHandle.append("}");
        sb.append(",prop:").append(gson.toJson(sbBugHandle.toString()));
        sb.append("}");
        ApiResponse req = IMCommService.instance.sendDocumentToUser("/group/SetGroupName", sb.toString());
        if (callback != null)
            IMCommService.instance.postToMain(new GroupNameUpdateTask(this, callback, req));
    }
}
