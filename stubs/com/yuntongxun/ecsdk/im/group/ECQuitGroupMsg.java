/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a member left
 * a group. */
package com.yuntongxun.ecsdk.im.group;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {
    ECQuitGroupMsg() {
        super(ECGroupMessageType.QUIT);
    }

    public String getMember() {
        return member;
    }
}
