/*
 * Runs one download-address request for an app off the calling thread. run fills a request event
 * with the app id, the version and the fixed type 4, then hands it with an empty response object
 * to the fragment's sendHttpMsg.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.mobileark.net.event.app.GetAppDownloadUrlEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlRsp;

class AppDownloadUrlThread
  extends Thread
{
  final Html5Fragment fragment;
  final String appId;
  final String appVersion;

  AppDownloadUrlThread(Html5Fragment fragment, String appId, String appVersion)
  {
    this.fragment = fragment;
    this.appId = appId;
    this.appVersion = appVersion;
  }
  
  @Override
  public void run()
  {
    try
    {
      GetAppDownloadUrlEvent event = new GetAppDownloadUrlEvent();
      GetAppDownloadUrlRsp rsp = new GetAppDownloadUrlRsp();
      event.appid_ = this.appId;
      event.appVersion = this.appVersion;
      event.type = "4";
      // Any exception from building or sending is caught below, so the fragment shows its message
      // through showLoadFailed and the thread does not end with an uncaught error.
      this.fragment.sendHttpMsg(event, rsp);
    }
    catch (Exception e)
    {
      this.fragment.showLoadFailed(e.getMessage());
    }
  }
}
