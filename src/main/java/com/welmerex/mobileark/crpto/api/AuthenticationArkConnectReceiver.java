/*
 * Handles the com.welmerex.mobileark.sso_v2.connect.rsp broadcast and passes its decoded results
 * to the AAuthenticationImplV2 singleton. Extras arrive base64-encoded and are decoded with
 * Utils.base64Decode. A reply is used only while the manager is waiting or a registration is
 * pending, and only when its appid matches this app's package. A getkeyandpath reply stores keys
 * and paths on the manager and reports the result code; a savefile reply either resumes
 * registration or reports failure.
 */
package com.welmerex.mobileark.crpto.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.mobileark.common.util.Utils;

public class AuthenticationArkConnectReceiver extends BroadcastReceiver {
	
	private final String TAG = AuthenticationArkConnectReceiver.class.getSimpleName();
	/**
	 * A savefile reply is processed only while this is false, and processing sets it back to true;
	 * while false it also lets replies through when the manager is not waiting.
	 */
	public static boolean hasRegister = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "receiver action=" + intent.getAction());
		Context con =context;
		AAuthenticationImplV2 manager = AAuthenticationImplV2
				.getInstance(con);
		if (manager.waiting || !hasRegister) {
			String code = intent.getStringExtra("resultcode");
			code = Utils.base64Decode(code);
			if (code != null
					&& code.trim().length() != 0
					&& "com.welmerex.mobileark.sso_v2.connect.rsp"
							.equals(intent.getAction())) {
				String appidBase64 = intent.getStringExtra("appid");
				Log.i(TAG, "receiver appidbase64=" + appidBase64);
				String appid = Utils.base64Decode(appidBase64);
				Log.i(TAG, "receiver appid=" + appid);

				// Replies addressed to another package are logged and dropped; the comparison
				// ignores case.
				if (context.getApplicationInfo().packageName.equalsIgnoreCase(appid)) {

					if (Utils.base64Decode(intent.getStringExtra("action"))
							.equals("getkeyandpath")) {
						String message = intent.getStringExtra("resultmessage");
						message = Utils.base64Decode(message);
						manager.HEX = Utils.base64Decode(intent
								.getStringExtra("HEX"));
						manager.PWD = Utils.base64Decode(intent.
								getStringExtra("PWD"));
						

						manager.registerPath = Utils.base64Decode(intent
								.getStringExtra("registerpath"));
						manager.settingPath = Utils.base64Decode(intent
								.getStringExtra("settingpath"));
						Log.e(TAG,
								"SSOCONNECT code= "
										+ code);
						Log.e(TAG,
								"SSOCONNECT message= "
										+ Utils.base64Decode(message));

						// Result code 0 is reported as 0 and any other code as -1; waiting is
						// cleared afterwards so later replies are ignored unless a registration is
						// pending.
						if (code.equals("0")) {
							manager.finishCallBack(0, message, 0);
						} else {
							manager.finishCallBack(-1, message, 0);
						}
						manager.waiting = false;
					}

					if (Utils.base64Decode(intent.getStringExtra("action"))
							.equals("savefile") && !hasRegister) {
						if (code.equals("0")) {
							manager.continueRe();
						} else {
							Log.e(TAG,
									"SSOCONNECT code= "
											+ code);
							Log.e(TAG,
									"SSOCONNECT message= "
											+ Utils.base64Decode(intent
													.getStringExtra("resultmessage")));
							manager.finishCallBack(-1,
									con.getResources()
											.getString(
													Utils.getResourcesIdentifier(con,
															"R.string.sso_agent_get_register_failed")),
									1);

						}

						hasRegister = true;
					}
				} else {
					Log.e(TAG, "appid= " + appid);
				}
			}
		}

	}
}
