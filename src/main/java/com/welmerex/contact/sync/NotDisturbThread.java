/*
 * Asks the server for the user's do-not-disturb names and, when the code is "1", stores them with
 * MemberHelper.updateUndisturb(names, 1). The optional handler then gets what 1084, or what 1085
 * with obj holding the error text. That text is the server message, then msg when the message is
 * blank. For exceptions it is getErrMsg for an ApiException and getMessage otherwise.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.GetNotDisturbRequest;
import com.welmerex.contact.connect.response.GetNotdisturbResponse;

final class NotDisturbThread extends Thread {
    final String username;
    final Handler handler;

    NotDisturbThread(String username, Handler handler) {
        this.username = username;
        this.handler = handler;
    }

    @Override
    public void run() {
        DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
                null, null, "json", false);
        String errMsg = null;
        boolean success = false;
        try {
            GetNotDisturbRequest req = new GetNotDisturbRequest();
            req.addParam("username", username);
            GetNotdisturbResponse notDisturbs = (GetNotdisturbResponse) client
                    .execute(req);
            // A null response leaves success false and errMsg null, so 1085 is sent with a null
            // obj.
            if (notDisturbs != null) {
                String code = notDisturbs.getCode();
                if ("1".equalsIgnoreCase(code)) {
                    MemberHelper.updateUndisturb(notDisturbs.getUndistubNames(),1);
                    success = true;
                } else {
                    errMsg = notDisturbs.getMessage();
                    if (errMsg == null || errMsg.trim().length() == 0) {
                        errMsg = notDisturbs.getMsg();
                    }
                }
            }
        } catch (Exception ex) {
            errMsg = ex.getMessage();
            if (ex instanceof com.welmerex.contact.connect.ApiException) {
                com.welmerex.contact.connect.ApiException apiEx = (com.welmerex.contact.connect.ApiException) ex;
                errMsg = apiEx.getErrMsg();
            }
        }
        if (handler != null) {
            Message msg = new Message();
            if (success) {
                msg.what = 1084;
                handler.sendMessage(msg);
            } else {
                msg.what = 1085;
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }
        }
    }
}
