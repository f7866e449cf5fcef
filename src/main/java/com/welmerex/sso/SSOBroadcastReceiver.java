/*
 * Receives a single sign-on request from another app and stores its decoded app id and version in
 * the shared SsoLoginState singleton, with the first SSO mode switched on. If a main activity is
 * on the stack, it forwards the same intent to SSOCheckAppInfoService. Otherwise it starts a
 * RunningTaskChecker, and WelcomeHandler turns that checker's result into a launch of
 * WelcomeActivity.
 */
package com.welmerex.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welmerex.sso_v2.helper.SsoLoginState;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ClassName: SSOBroadcastReceiver
 * @Description: 用来接收第三方App通过sso发来的消息
 */
public class SSOBroadcastReceiver extends BroadcastReceiver {
	private final static String tag = SSOBroadcastReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		SsoLoginState stateInfo = SsoLoginState.getInstance();
		// Both flags are written on every broadcast, so the shared state marks only the first mode
		// active and replaces any earlier second-mode request.
		stateInfo.ssoV1Enabled = true;
		stateInfo.ssoV2Enabled = false;

		// 第三方APP通过SSO发过来的appid的base64加密串，需要解开
		stateInfo.appId = AppUtils.base64Decode(intent.getStringExtra("appid"));
		// The appversion extra is stored in appPath. SSOCheckAppInfoService reads these singleton
		// fields, not the intent extras, so they must be written before the service is started.
		stateInfo.appPath = AppUtils.base64Decode(intent
				.getStringExtra("appversion"));

		// 已登录状态，不需要再弹回登录界面
		if (ActivityStackManager.getInstance().findMainActivity() != null) {
			LogUtil.info(tag, "mobark logined,to SSOCheckAppInfoService...");
			if (StringUtils.isNotEmpty(stateInfo.appId)) {
				// setClass only retargets the received intent, so its extras travel to the service
				// with it.
				intent.setClass(context, SSOCheckAppInfoService.class);
				context.startService(intent);
			} else {
				LogUtil.error(tag,
						"the third app appid is null or empty.");
			}
		}
		// 未登录状态，需要弹回登录界面
		else {
			redirectToLogin(context);
		}
	}

	private void redirectToLogin(Context context) {
		LogUtil.info(tag, "mobark not login,to loginActivity.");
		// The handler is built on the thread that calls this method, so the checker thread's
		// messages are handled back on that thread's looper.
		Handler handler = new WelcomeHandler(this, context);
		RunningTaskChecker checker = new RunningTaskChecker(this, context,
				handler);
		checker.start();
	}

}
