/*
 * Serves two kinds of start intent. When the cleanlogininfo extra is "0", it logs the user out
 * locally and on the server, then ends the process. Any other intent reads the fromactivity flag
 * and, when app id, version and session id are all present, posts 4098 to its own handler, which
 * sends an app-info check. Case 1010 then turns the CheckAppInfoRsp into a success-and-open or
 * failure broadcast and stops the service. All app values come from the SsoLoginState singleton
 * that onStartCommand loads, not from the intent.
 */
package com.welmerex.sso_v2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.event.more.LogoutReqEvent;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.net.rsp.more.LogoutRsp;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.push.service.BaseService;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.sso_v2.helper.SsoLoginState;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ClassName: SSOCheckAppInfoServiceV2
 * @Description: 用来向服务器请求第三方App信息的Service【第三方应用接入认证】
 * 
 */
public class SSOCheckAppInfoServiceV2 extends BaseService {

	/**
	 * Assigned in onStartCommand before handleIntent runs. Both handler cases dereference it, so
	 * they depend on a start command having come first.
	 */
	private SsoLoginState appState;
	// 用来区分来源：【来自于应用调起门户应用】或者 【非来自于应用调起门户应用】
	private boolean fromActivity = false;

	@Override
	public void handleServiceMessage(Message msg) {
		switch (msg.what) {
		case 4098: {
			CheckAppInfoReqEvent event = new CheckAppInfoReqEvent();
			event.appid_ = appState.appId;
			event.appVersion = appState.appPath;
			event.apptype = "2";
			sendRequest(event, new CheckAppInfoRsp());
			break;
		}
		case 1010: {
			if (msg.obj instanceof CheckAppInfoRsp) {
				CheckAppInfoRsp rsp = (CheckAppInfoRsp) msg.obj;
				if (rsp.isOK()) {
					// fromActivity, taken from the latest start intent, is passed along with the
					// action and app id.
					if (rsp.isPermit())
						SsoLoginBroadcaster.sendLoginSuccessAndOpen(this,
								appState.appAction, appState.appId, rsp, fromActivity);
					else
						notifyFailure(rsp.getResultmessage());
				} else
					notifyFailure(rsp.getResultmessage());
			}
			// Runs for every 1010 message, including one whose object is not a CheckAppInfoRsp, so
			// one answer ends the service.
			stopSelf();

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
		appState = SsoLoginState.getInstance();
		handleIntent(intent);
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 
	 * @param intent
	 * @Method: handleIntent 
	 * @Description: 判断Intent内容，是准备进行注销用户，还是准备检查应用权限
	 * 如果是注销用户，实现注销
	 */
	private void handleIntent(Intent intent) {
		if ((intent.getStringExtra("cleanlogininfo"))!=null &&"0".equals(intent.getStringExtra("cleanlogininfo"))) {
			initHandler();
			stopSelf();
		}else{
			// Defaults to false when the intent has no fromactivity extra.
			fromActivity = intent.getBooleanExtra("fromactivity", false);
			// If any of the three is null or empty, the service stops at once with no request and
			// no failure broadcast.
			if (!StringUtils.isNotEmpty(appState.appId)
					|| !StringUtils.isNotEmpty(appState.appPath)
					|| !StringUtils.isNotEmpty(GlobalSet.SESSIONID)) {
				stopSelf();
				return;
			}
			getHandler().sendEmptyMessage(4098);
		}
	}

	private void notifyFailure(String message) {
		// With a null or empty app id nothing is broadcast. Otherwise the action and app id come
		// from the singleton.
		if (StringUtils.isNotEmpty(appState.appId))
			SsoLoginBroadcaster.notifyLoginFailureV2(this,
					appState.appAction, appState.appId, message);
	}
	
	/**
	 * 
	 * @Method: initHandler 
	 * @Description: 注销用户
	 */
	private void initHandler() {
		// On an unmanaged device the lock service is stopped and the hand-lock preference is
		// cleared. On a managed device only the preference is cleared, and the lock service is not
		// stopped here.
		if (!MAEngineManager.getInstance().getMdmAgent().isDeviceManaged()) {
			// 1.关闭手势密码
			// 2.关闭密码服务程序
			Intent lockServiceIntent = new Intent(getApplicationContext(),
					LockService.class);
			lockServiceIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
			PreferenceHelper.getInstance(getApplicationContext()).putBoolean("isOpenHandLock", false);
			stopService(lockServiceIntent);
		} else {
			PreferenceHelper.getInstance(getApplicationContext()).putBoolean("isOpenHandLock", false);
		}

		// 清空手势密码、注销
		AppUtils.logout(getApplicationContext());
		AppUtils.resetHandLockSettings(getApplicationContext());
		Global.getInstance().changeGesturesPassword("");

		LogoutReqEvent event = new LogoutReqEvent();
		sendRequest(event, new LogoutRsp());

		// The second-mode flag is cleared first. Then all tracked activities are finished and
		// System.exit(0) ends the process.
		SsoLoginState.getInstance().ssoV2Enabled = false;
		// 关闭Mobark客户端
		ActivityStackManager.getInstance().finishAll();
		// 关闭进程
		System.exit(0);
		((ActivityManager) SSOCheckAppInfoServiceV2.this
				.getSystemService(Context.ACTIVITY_SERVICE))
				.killBackgroundProcesses(SSOCheckAppInfoServiceV2.this
						.getPackageName());
	}

}
