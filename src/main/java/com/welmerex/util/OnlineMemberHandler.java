/*
 * Receives the result of an online group member query and merges it with the group's member list,
 * then posts a summary to a reply handler. Message 1111 carries a list of SimpleIMMemberData; for
 * each GroupMemberInfo in memberList the first entry whose im_account matches, ignoring case,
 * becomes an EnterDetailInfo wrapped in an IMGroupMemberInfo and added to resultList, with the
 * group owner at the front. Message 1112 forwards the error object. The reply has what 1 for
 * results and 2 for errors; any other message still sends a reply, with what 0 and no object.
 */
package com.welmerex.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetOnlineImMemberResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

final class OnlineMemberHandler extends Handler {
    final List memberList;
    final GroupInfo sessionInfo;
    /**
     * Supplied by the caller and filled in place; the same list is sent as the reply object, so
     * entries accumulate across repeated 1111 messages.
     */
    final ArrayList resultList;
    final Handler replyHandler;

    OnlineMemberHandler(List list, GroupInfo session, ArrayList results, Handler handler) {
        this.memberList = list;
        this.sessionInfo = session;
        this.resultList = results;
        this.replyHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        Message reply = new Message();
        switch (msg.what) {
            case 1111:
                List members = (List) msg.obj;
                if (members != null) {
                    for (GroupMemberInfo groupMemberInfo : (List<GroupMemberInfo>) memberList) {
                        IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
                        // Starts as an empty EnterDetailInfo, so a member with no online match is
                        // still added, with its fields left unset.
                        EnterDetailInfo contactInfo = new EnterDetailInfo();
                        for (GetOnlineImMemberResponse.SimpleIMMemberData memberData : (List<GetOnlineImMemberResponse.SimpleIMMemberData>) members) {
                            if (groupMemberInfo.getImAccount().equalsIgnoreCase(memberData.im_account)) {
                                contactInfo = new EnterDetailInfo();
                                contactInfo.mID = memberData.member_id;
                                contactInfo.mName = memberData.displayname;
                                contactInfo.mShortNamePY = memberData.jianpin;
                                contactInfo.im_account = memberData.im_account;
                                contactInfo.mPhoto = memberData.bigphoto;
                                if (!TextUtils.isEmpty(contactInfo.mPhoto)) {
                                    // The relative photo path is prefixed with ApiConfig.filesUrl;
                                    // the full URL is kept as mbigPhoto, and mPhoto gets "_min"
                                    // before the extension, for example filesUrl + "p/a.jpg"
                                    // becomes filesUrl + "p/a_min.jpg". A dot found only inside
                                    // filesUrl itself adds no suffix.
                                    contactInfo.mPhoto = ApiConfig.filesUrl + contactInfo.mPhoto;
                                    contactInfo.mbigPhoto = contactInfo.mPhoto;
                                    if (contactInfo.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
                                        contactInfo.mPhoto = contactInfo.mPhoto.substring(0,
                                                contactInfo.mPhoto.lastIndexOf("."))
                                                + "_min"
                                                + contactInfo.mPhoto.substring(contactInfo.mPhoto
                                                        .lastIndexOf("."));
                                }
                                contactInfo.username = memberData.username;
                                break;
                            }
                        }
                        if (contactInfo == null) {
                            contactInfo.mPhoto = "无此人";
                        }
                        memberInfo.info = contactInfo;
                        // The owner is inserted at index 0 and everyone else is appended in
                        // memberList order; an unmatched member has no im_account, so it never
                        // equals the owner and is appended.
                        if (sessionInfo.getOwner().equals(memberInfo.info.im_account)) {
                            resultList.add(0, memberInfo);
                        } else {
                            resultList.add(memberInfo);
                        }
                    }
                }
                reply.what = 1;
                reply.obj = resultList;
                break;
            case 1112:
                Log.d(ImUtils.TAG, "ONLINE_IMMEMBER_ERROR  ==" + msg.obj);
                reply.what = 2;
                reply.obj = msg.obj;
                break;
        }

        // Sent for every message, including ones with an unhandled what.
        replyHandler.sendMessage(reply);
    }
}
