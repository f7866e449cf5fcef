/*
 * Runs one request through the activity's request manager on this thread, filling the supplied
 * response object. It then always posts that response to the activity's handler, with its message
 * number as msg.what, whether the send succeeded or failed. A CusHttpException with code 800 also
 * redirects: to WelcomeActivity with auto login, or to LoginActivity when raised from
 * WelcomeActivity. Code 900 clears the saved password and opens LoginActivity without auto login,
 * and other errors are only printed.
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
import com.welmerex.util.LogUtil;

// Referenced classes of package com.welmerex.mobileark.ui.activity:
//            BaseActivity, LoginActivity, WelcomeActivity

public class RequestThread extends Thread {

    private BaseRequest request;
    private ResponseMsg response;
    final BaseActivity activity;

    public RequestThread(BaseActivity baseactivity, BaseRequest baserequest, ResponseMsg responsemsg)
    {
        activity = baseactivity;
        request = baserequest;
        response = responsemsg;
    }

    @Override
    public void run()
    {
        try {
            // Any exception is caught here, not only CusHttpException, so the message below is
            // still sent, with the response in whatever state send left it.
            activity.getRequestManager().send(request, response);
            Log.d(getClass().getSimpleName(), "sendhttp over...");
        }
        catch (Exception e) { 
            e.printStackTrace();
            if(e instanceof CusHttpException){
        	int excod = ((CusHttpException) e).getExNo();
        	switch (excod)
        	{
        	case 800:{
            	Log.d("BaseActivity", activity.getClass().getSimpleName());
            	// On the login screen itself, code 800 causes no navigation.
            	if(!(activity instanceof LoginActivity)){
            		if (activity instanceof WelcomeActivity) {
            			Log.d("BaseActivity", "----------------------cccccccccccccccccccccccccccccc----------------------------------");
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("needAutoLogin", true);
                        activity.startActivity(intent);
                        // startActivity comes before finishUntil, so the stack is trimmed with the
                        // new screen already requested.
                        ActivityStackManager.getInstance().finishUntil(LoginActivity.class);
            		}else{
            			Intent intent = new Intent(activity, WelcomeActivity.class);
                        intent.putExtra("needAutoLogin", true);
                        activity.startActivity(intent);
                        ActivityStackManager.getInstance().finishUntil(WelcomeActivity.class);
            		}
                }
            }	
        		break;
        	case 900:{
            	LogUtil.log("BaseActivity", activity.getClass().getSimpleName());
            	if (activity instanceof WelcomeActivity) {
                  	Log.d("BaseActivity", "----------------------cccccccccccccccccccccccccccccc----------------------------------");
    			}
    			// Unlike 800, code 900 navigates from any screen, including LoginActivity, and
    			// clears the stored password first, so needAutoLogin is false.
    			AppUtils.savePassword("");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("needAutoLogin", false);
                activity.startActivity(intent);
                ActivityStackManager.getInstance().finishUntil(LoginActivity.class);
            }
        		break;
          }
        } 
        }
        // The message is built after the try block, so success and every failure path reach the
        // handler with the same response object as msg.obj.
        Message message = new Message();
        message.what = response.getMsgno();
        message.obj = response;
        activity.handler.sendMessage(message);

    }
}
