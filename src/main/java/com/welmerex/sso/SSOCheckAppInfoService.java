/*
 * Asks the server whether the third-party app recorded in SsoLoginState may use single sign-on,
 * and broadcasts the outcome. A start command copies the app id and version from the singleton.
 * When both values and the session id are non-empty, it posts 4098 to its own handler, and that
 * case sends the check request. Case 1010 takes the CheckAppInfoRsp from msg.obj and broadcasts
 * success when the answer is OK and permitted, or failure otherwise.
 */
package com.welmerex.sso;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.push.service.BaseService;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.sso_v2.helper.SsoLoginState;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ClassName: CheckAppInfoService
 * @Description: 用来向服务器请求第三方App信息的Service
 * 
 */
public class SSOCheckAppInfoService extends BaseService {

	/**
	 * These are copies of the singleton taken by prepareCheck. The 4098 and 1010 cases both read
	 * them, so the values from the latest start command are the ones used.
	 */
	private String appId = "";
	private String appVersion = "";

	@Override
	public void handleServiceMessage(Message msg) {
		switch (msg.what) {
		case 4098: {
			CheckAppInfoReqEvent event = new CheckAppInfoReqEvent();
			event.appid_ = appId;
			event.appVersion = appVersion;
			event.apptype = "2";
			sendRequest(event, new CheckAppInfoRsp());
			break;
		}
		case 1010: {
			// Any other object in a 1010 message is ignored and nothing is broadcast.
			if (msg.obj instanceof CheckAppInfoRsp) {
				CheckAppInfoRsp rsp = (CheckAppInfoRsp) msg.obj;
				// A non-OK result and an OK but unpermitted result both go to notifyFailure with
				// the server's result message.
				if (rsp.isOK()) {
					if (rsp.isPermit())
						SsoLoginBroadcaster.sendLoginSuccessBroadcast(this,
								appId, rsp);
					else
						notifyFailure(appId, rsp.getResultmessage());
				} else
					notifyFailure(appId, rsp.getResultmessage());
			}
			break;
		}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret = super.onStartCommand(intent, flags, startId);
		prepareCheck(intent);
		stopSelf();
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*************************************************************************
	 * 下面为私有函数
	 ************************************************************************/
	private void prepareCheck(Intent intent) {
		appId = SsoLoginState.getInstance().appId;
		appVersion = SsoLoginState.getInstance().appPath;

		// isNotEmpty is false for null and for zero length. For example, a null appPath or a
		// missing session id returns here with no request and no broadcast.
		if (!StringUtils.isNotEmpty(appId)
				|| !StringUtils.isNotEmpty(appVersion)
				|| !StringUtils.isNotEmpty(GlobalSet.SESSIONID)) {
			return;
		}
		getHandler().sendEmptyMessage(4098);
	}

	private void notifyFailure(String appid, String message) {
		// With a null or empty app id the failure is dropped and nothing is broadcast.
		if (StringUtils.isNotEmpty(appid))
			SsoLoginBroadcaster.sendLoginFailBroadcast(appid, message, this);
	}

}
