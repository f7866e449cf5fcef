/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a member
 * joined a group; the sender is who brought it in (the admin). */
package com.yuntongxun.ecsdk.im.group;

public class ECJoinGroupMsg extends ECGroupNoticeMessage {
    ECJoinGroupMsg() {
        super(ECGroupMessageType.JOIN);
    }

    public String getMember() {
        return member;
    }

    public String getSender() {
        return admin;
    }
}
