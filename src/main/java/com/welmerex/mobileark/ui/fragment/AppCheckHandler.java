/*
 * Runs a permission check before opening an app's detail screen, with both steps on this handler's
 * thread. A message with what 2005 shows the progress bar and sends a CheckAppInfoReqEvent built
 * from the message's appid and apptype extras. It passes this handler, so the reply is addressed
 * back here. A message with what 1010 hides the bar and then either starts AppDetailActivity or
 * toasts the response's result message.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;

class AppCheckHandler extends Handler {
	AppCheckHandler(WorkSpackFragment fragment) {
		ownerFragment= fragment;
	}

	final WorkSpackFragment ownerFragment;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1010: {
			ownerFragment.hideProgressBar();
			// Any other obj, including null, leaves the bar hidden and does nothing else.
			if(msg.obj instanceof CheckAppInfoRsp) {
				CheckAppInfoRsp checkAppInfoRsp = (CheckAppInfoRsp)msg.obj;
				if(checkAppInfoRsp.isPermit()){		//有权限
					Intent appDetailIntent = new Intent(ownerFragment.mActivity, AppDetailActivity.class);
					appDetailIntent.putExtra("appid", checkAppInfoRsp.getAppid());
					appDetailIntent.putExtra("apptype", checkAppInfoRsp.getApptype());
					ownerFragment.startActivity(appDetailIntent);
				}else{
					String showText = checkAppInfoRsp.getResultmessage();
					ownerFragment.showToast(showText);
				}
			}
		}
			break;
		case 2005: {
			ownerFragment.showProgressBar();
			CheckAppInfoReqEvent checkAppInfoReqEvent = new CheckAppInfoReqEvent();
			// A key missing from the bundle leaves the matching request field null.
			Bundle bundle = msg.getData();
			checkAppInfoReqEvent.appid_ = bundle.getString("appid");
			checkAppInfoReqEvent.apptype = bundle.getString("apptype");
			CheckAppInfoRsp checkAppInfoRsp = new CheckAppInfoRsp();
			ownerFragment.sendHttpMsg(checkAppInfoReqEvent, checkAppInfoRsp, this);
		}
			break;
		}
	}
}
