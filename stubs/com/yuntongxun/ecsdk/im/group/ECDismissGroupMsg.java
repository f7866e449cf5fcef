/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the owner
 * disbanded a group. */
package com.yuntongxun.ecsdk.im.group;

public class ECDismissGroupMsg extends ECGroupNoticeMessage {
    ECDismissGroupMsg() {
        super(ECGroupMessageType.DISMISS);
    }
}
