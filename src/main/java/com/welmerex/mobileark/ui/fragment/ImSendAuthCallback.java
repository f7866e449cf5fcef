/*
 * Continues a web-page send-text request once IM authentication has finished. On success it sends
 * the text from the current account to targetId and lets SendMessageListener report the outcome.
 * On failure it reports im authentication failed to the page.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.mobileark.bridge.OperationCallback;
import com.welmerex.mobileark.bridge.ResultData;
import com.welmerex.util.ImUtils;

import java.util.Map;

class ImSendAuthCallback
  implements OperationCallback
{
  final Html5Fragment fragment;
  final String content;
  final Map result;
  final int callbackId;
  final String targetId;

  ImSendAuthCallback(Html5Fragment fragment, String content, Map result, int callbackId, String targetId)
  {
    this.fragment = fragment;
    this.content = content;
    this.result = result;
    this.callbackId = callbackId;
    this.targetId = targetId;
  }
  
  @Override
  public void onResult(boolean success, String message, ResultData data)
  {
    if (success)
    {
      // Content of 2047 characters passes and 2048 fails. This check runs only after
      // authentication has succeeded.
      if (this.content.length() > 2047)
      {
        this.result.put("errMsg", "message too long");
        this.fragment.callbackFail(this.callbackId, this.result);
        return;
      }
      YuntxMessageManager.sendText(ImUtils.getCurrentAccount(), this.targetId, this.content, "", new SendMessageListener(this));
      return;
    }
    this.result.put("errMsg", "im authentication failed");
    this.fragment.callbackFail(this.callbackId, this.result);
  }
}
