/*
 * Receives second-mode single sign-on broadcasts from other apps. A cleanlogininfo extra of "0"
 * forwards the intent to SSOCheckAppInfoServiceV2 for logout. Any other broadcast records the
 * decoded app id, version and action in SsoLoginState. Then, with a main activity present and a
 * non-empty app id, it either restarts at WelcomeActivity for the savefile action or forwards the
 * intent to the service for a permission check. With no main activity it reaches WelcomeActivity
 * through RunningTaskCheckerV2 and WelcomeHandlerV2.
 */
package com.welmerex.sso_v2;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * @ClassName: SSOBroadcastReceiverV2
 * @Description: 用来接收第三方App通过sso发来的消息【针对第三方应用的接入认证】
 */
public class SSOBroadcastReceiverV2 extends BroadcastReceiver {
	private final static String tag = SSOBroadcastReceiverV2.class
			.getSimpleName();

	private final int codeZero = 0;
	private final int codeOne = 1;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// 针对返回的 cleanlogininfo 字段值做判断，如果为"0",表示是通过注销登录的方式来删除账户的登录信息
		if ((intent.getStringExtra("cleanlogininfo"))!=null && "0".equals(intent.getStringExtra("cleanlogininfo"))) {
			intent.setClass(context, SSOCheckAppInfoServiceV2.class);
			// The service tests this same extra to choose its logout path, so it is set on the
			// forwarded intent.
			intent.putExtra("cleanlogininfo", "0");
			context.startService(intent);
		}else{
			SsoLoginState stateInfo = SsoLoginState.getInstance();
			// Marks only the second mode active in the shared singleton, the reverse of the
			// first-mode receiver.
			stateInfo.ssoV1Enabled = false;
			stateInfo.ssoV2Enabled = true;
			// A non-null main activity is what decides the logged-in branch below. It is looked up
			// before the extras are decoded.
			Activity topActivity=ActivityStackManager.getInstance().findMainActivity();
			// 第三方APP通过SSO发过来的appid的base64加密串，需要解开
			stateInfo.appId = AppUtils.base64Decode(intent
					.getStringExtra("appid"));
			stateInfo.appPath = AppUtils.base64Decode(intent
					.getStringExtra("appversion"));
			// The decoded action is compared with savefile below, and the service passes it along
			// in its success and failure broadcasts.
			stateInfo.appAction = AppUtils.base64Decode(intent
					.getStringExtra("action"));

			// 已登录状态，不需要再弹回登录界面
			if (topActivity != null) {
				LogUtil.info(tag, "mobark logined,to SSOCheckAppInfoService...");
				if (StringUtils.isNotEmpty(stateInfo.appId)) {
					if(stateInfo.appAction.equals("savefile")){
						// For savefile the main activity is closed and the user goes through
						// WelcomeActivity again, with no permission check.
						topActivity.finish();
						redirectToLogin(context);
					}else{
						// The retargeted intent still carries its original encoded extras. The
						// service itself reads the decoded values from SsoLoginState.
						intent.setClass(context, SSOCheckAppInfoServiceV2.class);
						context.startService(intent);
					}
					
				} else
					LogUtil.error(tag, "the third app appid is null or empty.");
			}
			// 未登录状态，需要弹回登录界面
			else {
				redirectToLogin(context);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void redirectToLogin(Context context) {
		LogUtil.info(tag, "mobark not login,to loginActivity.");
		// Built on the calling thread, so the checker's result is handled on that thread's looper.
		Handler handler = new WelcomeHandlerV2(this, context);
		RunningTaskCheckerV2 checker = new RunningTaskCheckerV2(this, context,
				handler);
		checker.start();
	}
}
