/*
 * Runs one network request off the UI thread for a BasePadActivity and hands the result back
 * through that activity's handler. The activity's net manager fills the response object passed in,
 * and the response's message number becomes the message's what, so handleMessage can tell replies
 * apart. A failure is logged. A CusHttpException numbered 900 also clears the saved password,
 * opens LoginActivity with auto-login off and finishes the stacked activities up to it.
 */
package com.welmerex.mobileark.pad;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;

public class ActivityRequestThread extends Thread {

    final BasePadActivity activity;
    
    private BaseRequest request;
    private ResponseMsg response;
    
    public ActivityRequestThread(BasePadActivity activity, BaseRequest req,
            ResponseMsg rsp) {
        super();
        this.activity = activity;

        this.request = req;
        this.response = rsp;
    }

    @Override
    public void run() {
        try {
            activity.getNetManager().send(request, response);
            Log.d(getClass().getSimpleName(), "sendhttp over...");
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof CusHttpException) {
                int exNo = ((CusHttpException)e).getExNo();
                if (exNo == 800) {
                    // 800 不做处理.
                } else if (exNo == 900) {
                    LogUtil.error("BaseActivity", activity.getClass()
                            .getSimpleName());
                    AppUtils.savePassword("");
                    Intent loginIntent = new Intent(activity,
                            LoginActivity.class);
                    loginIntent.putExtra("needAutoLogin", false);
                    activity.startActivity(loginIntent);
                    ActivityStackManager.getInstance().finishUntil(
                            LoginActivity.class);
                }
            }
        }
        // Posted whether or not send failed, so the activity gets the response in whatever state
        // send left it.
        Message msg = new Message();
        msg.what = response.getMsgno();
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }

}
