/*
 * Reports single sign-on results to other apps by broadcast and, on request, opens the main
 * screen. Two protocols are served: the first uses a connect action with a result code and an
 * optional scheme, and the second uses a separate response action that also echoes the caller's
 * action and adds file paths. Every extra is Base64-encoded through AppUtils, with result code "0"
 * for success and "1" for failure. Each send with a non-empty appId clears the matching flag in
 * the shared SsoLoginState singleton, marking that request as answered. startSsoService and
 * notifySsoResults read the same singleton to pick which protocol to serve.
 */
package com.welmerex.sso_v2.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.sso.SSOCheckAppInfoService;
import com.welmerex.sso_v2.SSOCheckAppInfoServiceV2;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class SsoLoginBroadcaster {
	/**
	 * Picks the tablet or phone main activity through DeviceUtil. FLAG_ACTIVITY_NEW_TASK lets the
	 * launch work from a service or other non-activity context, and both branches pass the same
	 * two extras.
	 */
	private static void startMainActivity(Context context) {
		if (DeviceUtil.isTablet(context)) {
			Intent mainIntent = new Intent(context, MainPadActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("isSso", true); 
			mainIntent.putExtra("mobilearkPushInstallapp", true);
			context.startActivity(mainIntent);
		} else {
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("isSso", true); 
			mainIntent.putExtra("mobilearkPushInstallapp", true);
			context.startActivity(mainIntent);
		}
	}

	/**
	 * Sends a first-protocol success reply; an empty or null appId sends nothing and leaves the
	 * flag set. rsp must be non-null because its scheme is read whenever appId is present, and an
	 * empty scheme just leaves the scheme extra off.
	 */
	public static void sendLoginSuccessBroadcast(Context context, String appId, CheckAppInfoRsp rsp) {
		if (StringUtils.isNotEmpty(appId)) {
			Intent loginSuccessIntent = new Intent();
			loginSuccessIntent.setAction("com.welmerex.mobark3.sdk.sso.connect");
			loginSuccessIntent.putExtra("appid", AppUtils.base64Encode(appId));
			loginSuccessIntent.putExtra("resultcode", AppUtils.base64Encode("0"));
			String value = rsp.getScheme();
			if (StringUtils.isNotEmpty(value)) {
				DeviceUtil.putSchemeExtra(loginSuccessIntent, value, true);
			}
			context.sendBroadcast(loginSuccessIntent);
			// Marks the first-protocol request as answered, so startSsoService and
			// notifySsoResults no longer treat it as pending.
			SsoLoginState.getInstance().ssoV1Enabled = false;
			LogUtil.logInfo("mobileark_sso", "sendSSOloginSuccessBroacast");
		}
	}

	/**
	 * The argument order differs from sendLoginFailBroadcast, which takes appId, reason and then
	 * context.
	 */
	public static void notifyLoginFailure(Context context, String appId, String reason) {
		SsoLoginBroadcaster.sendLoginFailBroadcast(appId, reason, context);  
	}

	/**
	 * Second-protocol success reply; rsp is accepted but not read here. The caller's action is
	 * echoed back, and the register and setting paths point to files in the sys subdirectory.
	 */
	public static void sendLoginSuccessBroadcastV2(Context context, String action, String appId, CheckAppInfoRsp rsp) {
		if (StringUtils.isNotEmpty(appId)) {
			Intent loginSuccessIntent = new Intent();
			loginSuccessIntent.setAction("com.welmerex.mobileark.sso_v2.connect.rsp");
			loginSuccessIntent.putExtra("appid", AppUtils.base64Encode(appId));
			loginSuccessIntent.putExtra("resultcode", AppUtils.base64Encode("0"));
			loginSuccessIntent.putExtra("action", AppUtils.base64Encode(action));
			loginSuccessIntent.putExtra("HEX", AppUtils.base64Encode("0123456789ABCDEF"));
			loginSuccessIntent.putExtra("PWD", AppUtils.base64Encode("YOUR_AES_KEY_16B"));
			loginSuccessIntent.putExtra("registerpath", AppUtils.base64Encode(AppUtils.getPathWithSubdir("sys", "register.xml")));
			loginSuccessIntent.putExtra("settingpath", AppUtils.base64Encode(AppUtils.getPathWithSubdir("sys", "setting.xml")));
			context.sendBroadcast(loginSuccessIntent);
			// Clears only the second-protocol flag and leaves ssoV1Enabled as it was.
			SsoLoginState.getInstance().ssoV2Enabled = false;
			LogUtil.logInfo("mobileark_sso_V2", "sendSSOloginSuccessBroacastV2");
		}
	}

	/**
	 * The broadcast goes out before the main screen starts, and startMainActivity still runs when
	 * the broadcast was skipped for an empty appId.
	 */
	public static void sendLoginSuccessAndOpen(Context context, String action, String appId, CheckAppInfoRsp rsp, boolean needOpen) {
		SsoLoginBroadcaster.sendLoginSuccessBroadcastV2(context, action, appId, rsp);

		if (needOpen) {
			startMainActivity(context);
		}
	}

	/**
	 * Reorders the arguments for sendLoginFailBroadcastV2, which takes appId before action.
	 */
	public static void notifyLoginFailureV2(Context context, String action, String appId, String reason) {
		SsoLoginBroadcaster.sendLoginFailBroadcastV2(context, appId, action, reason);
	}

	/**
	 * 发送登录失败广播，携带失败原因
	 */
	public static void sendLoginFailBroadcast(String appId, String reason, Context context) {
		if (StringUtils.isNotEmpty(appId)) {
			Intent loginFailIntent = new Intent();
			loginFailIntent.setAction("com.welmerex.mobark3.sdk.sso.connect");
			loginFailIntent.putExtra("appid", AppUtils.base64Encode(appId));
			loginFailIntent.putExtra("resultcode", AppUtils.base64Encode("1"));
			loginFailIntent.putExtra("resultmessage", AppUtils.base64Encode(reason));
			context.sendBroadcast(loginFailIntent);
			SsoLoginState.getInstance().ssoV1Enabled = false;
			Log.d("mobileark_sso", "sendSSOloginFailBroacast");
		}
	}

	/**
	 * Returns false with no side effects when no protocol is pending. Otherwise it starts the
	 * check-app-info service for the pending protocol and finishes the activity. If both flags are
	 * set, the second setClass overrides the first, so only the second-protocol service starts.
	 */
	@SuppressWarnings("deprecation")
	public static boolean startSsoService(Activity activity) {
		SsoLoginState loginState = SsoLoginState.getInstance();

		if (!loginState.isEnabled())
			return false;

		Intent intentService = new Intent();
		if (loginState.ssoV1Enabled)
			intentService.setClass(activity, SSOCheckAppInfoService.class);

		if (loginState.ssoV2Enabled)
			intentService.setClass(activity, SSOCheckAppInfoServiceV2.class);

		intentService.putExtra("fromactivity", true);
		activity.startService(intentService);
		activity.finish();
		// Called right after finish so the slide animation replaces the default exit transition.
		activity.overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);

		return true;
	}

	/**
	 * Sends a failure reply carrying message for each pending protocol, so two broadcasts go out
	 * when both flags are set, and each send clears its own flag. It returns true even when
	 * nothing was pending.
	 */
	public static boolean notifySsoResults(Activity activity, String message) {
		SsoLoginState loginState = SsoLoginState.getInstance();
		if (loginState.ssoV1Enabled)
			SsoLoginBroadcaster.notifyLoginFailure(activity, loginState.appId, message);

		if (loginState.ssoV2Enabled)
			SsoLoginBroadcaster.notifyLoginFailureV2(activity, loginState.appAction, loginState.appId, message); 

		return true;
	}

	/**
	 * Mirrors sendLoginFailBroadcast on the second-protocol action and adds the echoed action. An
	 * empty appId sends nothing and leaves ssoV2Enabled set.
	 */
	public static void sendLoginFailBroadcastV2(Context context, String appId, String action, String reason) {
		if (StringUtils.isNotEmpty(appId)) {
			Intent loginFailIntent = new Intent();
			loginFailIntent.setAction("com.welmerex.mobileark.sso_v2.connect.rsp");
			loginFailIntent.putExtra("appid", AppUtils.base64Encode(appId));
			loginFailIntent.putExtra("resultcode", AppUtils.base64Encode("1"));
			loginFailIntent.putExtra("action", AppUtils.base64Encode(action));
			loginFailIntent.putExtra("resultmessage", AppUtils.base64Encode(reason));
			context.sendBroadcast(loginFailIntent);
			SsoLoginState.getInstance().ssoV2Enabled = false;

			Log.d("mobileark_sso_v2", "SSOBroadcastReceiverV2");
		}
	}
}
