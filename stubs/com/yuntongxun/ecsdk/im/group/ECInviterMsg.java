/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a member
 * (member) was pulled into a group by its admin. */
package com.yuntongxun.ecsdk.im.group;

public class ECInviterMsg extends ECGroupNoticeMessage {
    ECInviterMsg() {
        super(ECGroupMessageType.INVITE);
    }

    public String getMember() {
        return member;
    }

    public String getAdmin() {
        return admin;
    }

    public String getDeclared() {
        return declare;
    }

    /** Invitations through the relay are forced pulls and need no confirmation: 1. */
    public int getConfirm() {
        return 1;
    }

    /** Groups created through the app are discussion groups. */
    public boolean isDiscuss() {
        return true;
    }
}
