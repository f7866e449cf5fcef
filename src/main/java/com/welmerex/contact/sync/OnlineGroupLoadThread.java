/*
 * Loads the direct children of a group, meaning its members followed by its subgroups, and posts
 * them to the handler as a list of GroupOrMemberData. When ContactConfig.isDirty is false it reads
 * the local database through ContactsGroupHelper and MemberHelper; otherwise it sends a paged
 * request to the server. On success the handler gets what 1105 with the list as obj and group
 * details in a Bundle. On failure it gets what 1106 with obj holding the error text, and arg1 is
 * set to 1117 when the local access check fails.
 */
package com.welmerex.contact.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.OnlineGroupOrMemberRequest;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

final class OnlineGroupLoadThread extends Thread {
    final String groupId;
    final String username;
    /**
     * page and pageSize are only used for the server request.
     */
    final int page;
    final int pageSize;
    final Handler handler;

    OnlineGroupLoadThread(String groupId, String username1, int page1, int size1, Handler handler) {
        this.groupId = groupId;
        this.username = username1;
        this.page = page1;
        this.pageSize = size1;
        this.handler = handler;
    }

    @Override
    public void run() {

        String errMsg = null;
        boolean success = false;
        boolean havePermission = true;
        // One message is filled in across both branches and then sent, so a Bundle set earlier
        // travels with it.
        Message msg1 = new Message();
        if (!ContactConfig.isDirty) {
            ArrayList parents = ContactsGroupHelper
                    .getGroupsByGroupId(groupId);
            List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> users = new ArrayList();
            // A non-empty groupId that finds no groups locally is treated as no access; an empty
            // groupId skips this check.
            if (!TextUtils.isEmpty(groupId) && (parents == null || parents.size() <= 0)) {
                errMsg = AppUtils.getString2(R.string.contact_no_permission);
                success = false;
                havePermission = false;
            } else {
                ArrayList<EnterDetailInfo> members = MemberHelper.queryGroupMembers(groupId);
                ArrayList<GetGroupResponse.GroupData> childs = MemberHelper.queryFriendsById(groupId);
                if (members != null && members.size() > 0) {
                    GetOnlineGroupOrMemberResponse.GroupOrMemberData groupOrMemberData;
                    // Members are added first with type "2", and subgroups follow with type "1",
                    // so the list always has members before groups.
                    for (EnterDetailInfo member : members) {
                        groupOrMemberData = new GetOnlineGroupOrMemberResponse.GroupOrMemberData();
                        groupOrMemberData.contactid = member.mID;
                        groupOrMemberData.type = "2";
                        groupOrMemberData.displayname = member.mName;
                        groupOrMemberData.jianpin = member.mShortNamePY;
                        groupOrMemberData.im_account = member.im_account;
                        groupOrMemberData.photo = member.mPhoto;
                        groupOrMemberData.username = member.username;
                        users.add(groupOrMemberData);

                    }
                }
                if (childs != null && childs.size() > 0) {
                    GetOnlineGroupOrMemberResponse.GroupOrMemberData groupOrMemberData;
                    for (GetGroupResponse.GroupData group : childs) {
                        groupOrMemberData = new GetOnlineGroupOrMemberResponse.GroupOrMemberData();
                        groupOrMemberData.contactid = group.group_id;
                        groupOrMemberData.type = "1";
                        groupOrMemberData.displayname = group.mName;
                        groupOrMemberData.jianpin = group.jianpin;
                        groupOrMemberData.im_account = "";
                        // A count of 5 becomes "5", while 0 or a negative count becomes an empty
                        // string.
                        groupOrMemberData.memberCountAll = group.mCountAll > 0 ? ""
                                + group.mCountAll : "";
                        users.add(groupOrMemberData);

                    }
                }
                success = true;
            }
            // On the no-access path this empty list is later replaced by the error text in obj.
            msg1.obj = users;

            // For the top level (empty groupId), the current user's own groups are also attached
            // in the Bundle.
            if (TextUtils.isEmpty(groupId)) {
                EnterDetailInfo userInfo;

                String aName =username;
                // Only the part before "@" is looked up, for example "li@corp" becomes "li".
                if (!TextUtils.isEmpty(aName) && aName.contains("@"))
                    aName = aName.substring(0, aName.indexOf("@"));
                userInfo = MemberHelper.queryMemberByUsername(aName);
                if (userInfo != null) {
                    List<GetGroupResponse.GroupData> groups =  MemberHelper.queryFriendsByGroup(userInfo.mID);
                    String resGroupId = "";
                    String resGroupfullid = "";
                    String resGroupname = "";
                    String resGroupcount = "";
                    // The four values are comma-joined in the same order, for example groups with
                    // ids 10 and 12 give "10,12" and the matching names and counts line up by
                    // position.
                    if (groups != null && groups.size() > 0) {
                        for (int i = 0;i < groups.size(); i++) {
                            resGroupId += groups.get(i).group_id;
                            resGroupfullid += groups.get(i).mFullId;
                            resGroupname += groups.get(i).mFullName;
                            resGroupcount += groups.get(i).mCountAll;
                            if (i < groups.size() - 1) {
                                resGroupId += ",";
                                resGroupfullid += ",";
                                resGroupname += ",";
                                resGroupcount += ",";
                            }
                        }
                    }
                    // The Bundle is attached only when the user is found locally.
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", resGroupId);
                    bundle.putString("groupfullid", resGroupfullid);
                    bundle.putString("groupname", resGroupname);
                    bundle.putString("groupcount", resGroupcount);
                    msg1.setData(bundle);
                }
            }
        } else {
            DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
                    null, null, "json",
                    false);
            try {
                OnlineGroupOrMemberRequest req = new OnlineGroupOrMemberRequest(
                        page, pageSize);
                req.addParam("username", username);
                // group_id is sent only when it is non-empty, so the server is asked for the top
                // level otherwise.
                if (!TextUtils.isEmpty(groupId))
                    req.addParam("group_id", groupId);
                GetOnlineGroupOrMemberResponse list = (GetOnlineGroupOrMemberResponse) client
                        .execute(req);
                if (list != null) {
                    String code = list.getCode();
                    if ("1".equalsIgnoreCase(code)) {
                        msg1.obj = list.getAllGroupOrMemberData();
                        // This Bundle has no "groupcount" entry, unlike the local top-level one.
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", list.groupId);
                        bundle.putString("groupfullid", list.groupfullid);
                        bundle.putString("groupname", list.groupname);
                        msg1.setData(bundle);
                        success = true;
                    } else {
                        errMsg = list.getMessage();
                        if (errMsg == null || errMsg.trim().length() == 0) {
                            errMsg = list.getMsg();
                        }
                    }
                }
            } catch (Exception ex) {
                errMsg = ex.getMessage();
                if (ex instanceof com.welmerex.contact.connect.ApiException) {
                    com.welmerex.contact.connect.ApiException apiEx = (com.welmerex.contact.connect.ApiException) ex;
                    errMsg = apiEx.getErrMsg();
                }
            }
        }
        if (handler != null) {
            if (success) {
                msg1.what = 1105;
                handler.sendMessage(msg1);
            } else {
                msg1.what = 1106;
                // arg1 is set only for the local access failure, so receivers can tell it apart
                // from other errors.
                if (!havePermission)
                    msg1.arg1 = 1117;
                msg1.obj = errMsg;
                handler.sendMessage(msg1);
            }
        }

    }

}
