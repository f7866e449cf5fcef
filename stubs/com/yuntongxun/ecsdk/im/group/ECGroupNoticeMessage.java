/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a change to
 * a group, from the "notices" of the relay's poll answer; one subclass per noticeType. */
package com.yuntongxun.ecsdk.im.group;

import org.json.JSONObject;

public abstract class ECGroupNoticeMessage {
    public enum ECGroupMessageType {INVITE, PROPOSE, REPLY_INVITE, JOIN, QUIT, REMOVE_MEMBER, DISMISS, MODIFY_GROUP}

    private final ECGroupMessageType type;
    String groupId;
    String groupName;
    String member;
    String admin;
    String declare;
    long dateCreated;

    ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    public ECGroupMessageType getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    /** The notice for one relay object, or null for a type the app does not handle. */
    public static ECGroupNoticeMessage fromJson(JSONObject o) {
        ECGroupNoticeMessage n;
        String t = o.optString("noticeType");
        if ("INVITE".equals(t)) {
            n = new ECInviterMsg();
        } else if ("REPLY_INVITE".equals(t)) {
            n = new ECReplyInviteGroupMsg();
        } else if ("JOIN".equals(t)) {
            n = new ECJoinGroupMsg();
        } else if ("QUIT".equals(t)) {
            n = new ECQuitGroupMsg();
        } else if ("REMOVE_MEMBER".equals(t)) {
            n = new ECRemoveMemberMsg();
        } else if ("DISMISS".equals(t)) {
            n = new ECDismissGroupMsg();
        } else if ("MODIFY_GROUP".equals(t)) {
            n = new ECModifyGroupMsg();
        } else {
            return null;
        }
        n.groupId = o.optString("groupId");
        n.groupName = o.optString("groupName", null);
        n.member = o.optString("member");
        n.admin = o.optString("admin");
        n.declare = o.optString("declare", null);
        n.dateCreated = o.optLong("time", System.currentTimeMillis());
        return n;
    }
}
