/*
 * Reports the result of a text send started by ImSendAuthCallback, writing into that callback's
 * result map and using its id. Error code 200 counts as success: the page gets sendMessage ok,
 * then the sent message is converted and passed to MessageSender with its group flag. Any other
 * code reports msg send fail.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.im.message.MessageSender;
import com.welmerex.util.ImMessageUtils;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

class SendMessageListener
  implements ECChatManager.OnSendMessageListener
{
  final ImSendAuthCallback parent;

  SendMessageListener(ImSendAuthCallback parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onProgress(String messageId, int total, int progress) {}
  
  @Override
  public void onSendMessageComplete(ECError error, ECMessage message)
  {
    if (error.errorCode == 200)
    {
      this.parent.result.put("sendMessage", "ok");
      this.parent.fragment.callbackSuccess(this.parent.callbackId, this.parent.result);
      MessageSender.getInstance().sendMessage(ImMessageUtils.toYuntxBaseMsg(message, 2), ImMessageUtils.isGroupId(message.getSessionId()));
      return;
    }
    this.parent.result.put("errMsg", "msg send fail");
    this.parent.fragment.callbackFail(this.parent.callbackId, this.parent.result);
  }
}
