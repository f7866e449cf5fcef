/*
 * Sends a logout request through the activity on its own thread and discards the response.
 * ActivityHandler's code 130 starts it and moves on without waiting; any exception is only
 * printed.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.net.event.more.LogoutReqEvent;
import com.welmerex.mobileark.net.rsp.more.LogoutRsp;

class LogoutThread extends Thread {
  final ActivityHandler handler;
  LogoutThread(ActivityHandler handler) {
    this.handler = handler;
  };
  
  @Override
  public void run() {
    try {
      LogoutReqEvent req = new LogoutReqEvent();
      LogoutRsp rsp = new LogoutRsp();
      handler.activity.onRequestResponse(req, rsp);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
