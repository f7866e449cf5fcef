/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: an invited
 * member (member) answered the admin's invitation. */
package com.yuntongxun.ecsdk.im.group;

public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {
    ECReplyInviteGroupMsg() {
        super(ECGroupMessageType.REPLY_INVITE);
    }

    public String getMember() {
        return member;
    }

    public String getAdmin() {
        return admin;
    }
}
