/*
 * Looks up, on its own thread, the details and download address of the app described by the
 * activity's pushAppInstall. It then posts the filled response to the activity's handler, using
 * the response's own message number as what.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.welmerex.mobileark.net.event.app.GetAppDownloadUrlEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlRsp;

class AppDownloadUrlThread extends Thread {
  final ActivityHandler handler;
  AppDownloadUrlThread(ActivityHandler handler) {
    this.handler = handler;
  };
  
  @Override
  public void run() {
    try {
      // 根据app的appid和version去获取app细信息 和下载地址
      GetAppDownloadUrlEvent req = new GetAppDownloadUrlEvent();
      GetAppDownloadUrlRsp rsp = new GetAppDownloadUrlRsp();
      
      // pushAppInstall must be set before start, as code 134 does; a null field throws inside the
      // try, and then nothing is posted.
      req.appid_ = ((BaseFragmentActivity)handler.activity).pushAppInstall.getAppid();
      req.appVersion = ((BaseFragmentActivity)handler.activity).pushAppInstall.getAppVersion();
      
      req.type = ((BaseFragmentActivity)handler.activity).pushAppInstall.getAppType();
      
      handler.activity.onRequestResponse(req, rsp);
      
      Message msg = new Message();
      msg.what = rsp.getMsgno();
      msg.obj = rsp;
      handler.activity.handler.sendMessage(msg);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
