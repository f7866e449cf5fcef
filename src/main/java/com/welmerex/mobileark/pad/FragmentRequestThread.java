/*
 * Sends one request on a background thread for a BasePadFragment and posts the filled response as
 * a message whose what is the response's message number. The reply goes to the handler passed in,
 * or to the fragment's own handler when that is null, so a caller can send replies elsewhere. Two
 * CusHttpException numbers change the flow. 800 opens WelcomeActivity with auto-login on and
 * returns without posting. 900 clears the saved password, opens LoginActivity with auto-login off,
 * and still posts the response.
 */
package com.welmerex.mobileark.pad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.activity.WelcomeActivity;

public class FragmentRequestThread extends Thread{

    final BasePadFragment fragment;
    
    private BaseRequest request;
    private ResponseMsg response;
    private Handler handler;
    
    public FragmentRequestThread(BasePadFragment fragment, BaseRequest req, ResponseMsg rsp, Handler handler) {
        super();
        this.fragment = fragment;

        this.request = req;
        this.response = rsp;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            fragment.netManager.send(request, response);
        } catch (Exception e) {
            Log.e(getClass().getName(), "", e);
            if (e instanceof CusHttpException) {
                int exceptionNo = ((CusHttpException) e).getExNo();
                if (exceptionNo == 800) {
                    // The fragment may have lost its activity while the request ran. In that case
                    // nothing is started, but the method still returns early below.
                    if (fragment.activity != null) {
                        Intent loginIntent = new Intent(fragment.activity,
                                WelcomeActivity.class);
                        loginIntent.putExtra("needAutoLogin", true);
                        fragment.startActivity(loginIntent);
                        fragment.activity.finish();
                    }
                    // 重新登录时不再回传响应.
                    return;
                } else if (exceptionNo == 900) {
                    if (fragment.activity != null) {
                        AppUtils.savePassword("");
                        Intent loginIntent = new Intent(fragment.activity,
                                LoginActivity.class);
                        loginIntent.putExtra("needAutoLogin", false);
                        fragment.activity.startActivity(loginIntent);
                        fragment.activity.finish();
                    }
                }
            }
        }
        Message msg = new Message();
        msg.what = response.getMsgno();
        msg.obj = response;
        if(handler == null){
            fragment.handler.sendMessage(msg);
        }else{
            handler.sendMessage(msg);
        }
    }

}
