/*
 * Sends one do-not-disturb change to the server on a background thread and reports success or
 * failure to a Handler. Type "1" sends the group id and im group; any other type sends the
 * undisturb value. A successful non-group change also updates the local undisturb record through
 * MemberHelper.updateUndisturb, with flag 1 when status is "1" and 0 otherwise.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.NotDisturbRequest;
import com.welmerex.contact.connect.response.GetNotdisturbResponse;
import com.welmerex.contact.connect.response.NotdisturbResponse;

import java.util.ArrayList;
import java.util.List;

final class SetNotDisturbThread extends Thread {
    final String userName;
    final String type;
    final String groupId;
    final String imgroup;
    final String undisturb;
    final String status;
    final Handler handler;

    SetNotDisturbThread(String userName, String type, String groupId, String imgroup, String undisturb,
                      String status, Handler handler) {
        this.userName = userName;
        this.type = type;
        this.groupId = groupId;
        this.imgroup = imgroup;
        this.undisturb = undisturb;
        this.status = status;
        this.handler = handler;
    }

    @Override
    public void run() {

        String errMsg = null;
        // Success flag: set to 1 only when the response code is "1".
        int i = 0;
        DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
        try {
            NotDisturbRequest notDisturbRequest = new NotDisturbRequest();
            notDisturbRequest.addParam("username", this.userName);

            // Type "1" targets a group, otherwise a single undisturb entry
            if ("1".equalsIgnoreCase(type)) {
                notDisturbRequest.addParam("group_id", this.groupId);
                notDisturbRequest.addParam("im_group", this.imgroup);
            }
            else {
                notDisturbRequest.addParam("undisturb", this.undisturb);
            }

            // Type and status are sent for both kinds of change.
            notDisturbRequest.addParam("type", this.type);
            notDisturbRequest.addParam("status", this.status);
            NotdisturbResponse response  = (NotdisturbResponse)client.execute(notDisturbRequest);

            // A null response leaves the flag 0 and errMsg null, so failure is reported with no
            // text.
            if (response != null) {
                if (!"1".equalsIgnoreCase(response.getCode())) {
                    errMsg = response.getSolution();
                    // Whitespace-only texts count as empty, so the search continues from solution
                    // to message to msg.
                    if (errMsg == null || errMsg.trim().length() == 0) {
                        errMsg = response.getMessage();
                        if (errMsg == null || errMsg.trim().length() == 0) {
                            errMsg = response.getMsg();
                        }
                    }
                }
                else {
                    // Group changes update no local record.
                    if(!"1".equalsIgnoreCase(type)) {
                        // updateUndisturb takes a list, so the single undisturb value is wrapped
                        // in a one-element list.
                        List undisturbs = new ArrayList<>();
                        GetNotdisturbResponse.UndisturbString undisturbString = new GetNotdisturbResponse.UndisturbString();
                        undisturbString.undisturb = this.undisturb;

                        undisturbs.add(undisturbString);
                        if("1".equals(this.status))
                            MemberHelper.updateUndisturb(undisturbs, 1);
                        else
                            MemberHelper.updateUndisturb(undisturbs, 0);
                    }
                    i = 1;
                }
            }
        }
        catch (Exception e)
        {
          // An ApiException's own error text replaces the plain exception message.
          errMsg = e.getMessage();
          if ((e instanceof ApiException)) {
              errMsg = ((ApiException)e).getErrMsg();
          }
        }

        if (this.handler != null) {
            Message message = new Message();
            // Success sends what 1082 with no obj; failure sends 1083 with errMsg as obj.
            if (i != 0) {
                message.what = 1082;
                this.handler.sendMessage(message);
            }
            else {
                message.what = 1083;
                message.obj = errMsg;
                this.handler.sendMessage(message);
            }
        }
    }
}
