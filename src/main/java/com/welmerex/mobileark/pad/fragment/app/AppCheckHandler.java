/*
 * Handler that runs an app access check for the app list fragment in two steps. Message 2005 reads
 * appid and apptype from the message bundle, shows progress and sends a CheckAppInfoReqEvent with
 * this handler as the reply target. Message 1010 hides dialogs and acts on a CheckAppInfoRsp found
 * in obj: it opens the detail activity when the response permits, and otherwise toasts the
 * response's result message.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.pad.activity.app.AppDetailPadActivity;

class AppCheckHandler extends Handler {
    final AppPadFragment fragment;

    AppCheckHandler(AppPadFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2005:
                Bundle data = msg.getData();

                fragment.showProgress();

                CheckAppInfoReqEvent checkAppInfoReqEvent = new CheckAppInfoReqEvent();
                checkAppInfoReqEvent.appid_ = data.getString("appid");
                checkAppInfoReqEvent.apptype = data.getString("apptype");

                CheckAppInfoRsp checkAppInfoRsp = new CheckAppInfoRsp();
                // This handler is passed as the target for the reply, and only a CheckAppInfoRsp
                // in obj is acted on below.
                fragment.sendRequest(checkAppInfoReqEvent, checkAppInfoRsp, this);

                break;
            case 1010:
                // Dialogs are dismissed before the type check, so the progress shown for 2005 is
                // cleared even when obj holds something else.
                fragment.dismissDialogs();

                if (msg.obj instanceof CheckAppInfoRsp) {
                    CheckAppInfoRsp rsp = (CheckAppInfoRsp) msg.obj;

                    if (rsp.isPermit()) {
                        Intent in = new Intent(fragment.activity,
                                AppDetailPadActivity.class);
                        in.putExtra("appid", rsp.getAppid());
                        in.putExtra("apptype", rsp.getApptype());
                        fragment.startActivity(in);
                    } else {
                        String text = rsp.getResultmessage();
                        fragment.showToast(text);
                    }
                }
                break;

            default:
                break;
        }
    }
}
