/*
 * Sends one request through the activity's net client on its own thread, then posts the response
 * to the activity's handler whether sending succeeded or failed. A CusHttpException numbered 800
 * opens WelcomeActivity with auto-login requested and finishes activities back to it. Number 900
 * clears the saved password and opens LoginActivity without auto-login. Other failures are only
 * printed.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;

public class RequestThread2 extends Thread {
  private BaseRequest request;
  private ResponseMsg response;
  final BaseFragmentActivity activity;
  
  public RequestThread2(BaseFragmentActivity activity,
      BaseRequest arequest, ResponseMsg aresponse) {
    this.activity = activity;
    request = arequest;
    response = aresponse;
  }
  
  @Override
  public void run() {
    try {
      activity.getNetClient().send(request, response);
      Log.d(getClass().getSimpleName(), "sendhttp over...");
    } catch (Exception e) {
      e.printStackTrace();
      if (e instanceof CusHttpException) {
        CusHttpException exception = (CusHttpException) e;
        if (exception.getExNo() == 800) {
          Log.d("BaseActivity", activity.getClass().getSimpleName());
          Intent intent = new Intent(activity, WelcomeActivity.class);
          intent.putExtra("needAutoLogin", true);
          activity.startActivity(intent);
          ActivityStackManager.getInstance().finishUntil(WelcomeActivity.class);
        } else if (exception.getExNo() == 900) {
          Log.d("BaseActivity", activity.getClass().getSimpleName());
          AppUtils.savePassword("");
          Intent intent = new Intent(activity, LoginActivity.class);
          intent.putExtra("needAutoLogin", false);
          activity.startActivity(intent);
          ActivityStackManager.getInstance().finishUntil(LoginActivity.class);
        }
      }
    }
    // Posted after the catch, so the handler gets the response object even when sending failed,
    // holding whatever it held at that point. Its what is the response's own message number, which
    // selects the handler case.
    Message message = new Message();
    message.what = response.getMsgno();
    message.obj = response;
    activity.handler.sendMessage(message);
  }
}
