/*
 * Runs one HTTP request on a background thread through the owning fragment's httpMsgHandler. It
 * then posts the response object, with what set to its message number, to the given handler, or to
 * the fragment's mHandler when that is null. A CusHttpException with code 800 opens
 * WelcomeActivity with auto-login on and returns without posting. Code 900 clears the saved
 * password, opens LoginActivity with auto-login off, and still posts the response. Any other
 * exception is only logged, so the receiver gets the response in whatever state send left it.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.WelcomeActivity;
import com.welmerex.util.AppUtils;

public class HttpRequestThread extends Thread {
    final BaseFragment ownerFragment;

    private BaseRequest request;

    private ResponseMsg response;

    private Handler handler;

    public HttpRequestThread(BaseFragment fragment, BaseRequest request, ResponseMsg response, Handler handler) {
        ownerFragment = fragment;
        this.request = request;
        this.response = response;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The response passed to send is the same object later posted as msg.obj.
            ownerFragment.httpMsgHandler.send(request, response);
        } catch (Exception e) {

            Log.e(getClass().getName(), "", e);
            if (e instanceof CusHttpException) {
                CusHttpException che = (CusHttpException) e;
                if (che.getExNo() == 800) {
                    // With no activity the redirect is skipped, but the method still returns
                    // without posting.
                    if (ownerFragment.mActivity != null) {
                        Intent intent = new Intent(
                                ownerFragment.mActivity,
                                WelcomeActivity.class);
                        intent.putExtra("needAutoLogin", true);
                        ownerFragment.startActivity(intent);
                        ownerFragment.mActivity.finish();
                    }
                    // no result message is delivered in this case
                    return;
                }
                else if (che.getExNo() == 900) {
                    if (ownerFragment.mActivity != null) {
                        AppUtils.savePassword("");
                        Intent intent = new Intent(
                                ownerFragment.mActivity,
                                LoginActivity.class);
                        intent.putExtra("needAutoLogin", false);
                        ownerFragment.startActivity(intent);
                        ownerFragment.mActivity.finish();
                    }
                }
            }
        }

        Message msg = new Message();
        msg.what = response.getMsgno();
        msg.obj = response;

        if (this.handler == null)
            ownerFragment.mHandler.sendMessage(msg);
        else
            this.handler.sendMessage(msg);
    }
}
