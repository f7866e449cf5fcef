/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the owner
 * removed a member from a group. */
package com.yuntongxun.ecsdk.im.group;

public class ECRemoveMemberMsg extends ECGroupNoticeMessage {
    ECRemoveMemberMsg() {
        super(ECGroupMessageType.REMOVE_MEMBER);
    }

    public String getMember() {
        return member;
    }
}
