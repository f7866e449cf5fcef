/*
 * Handles the reply broadcast that the companion app sends back for the agent's connect requests,
 * and acts only while the agent singleton is waiting. Each reply field arrives Base64-encoded and
 * is decoded with Utils before it is compared. A reply is dropped if its result code decodes to
 * null or blank, and only logged if its app id is not this app's package. A successful
 * getkeyandpath reply stores key values and file paths on the agent and resumes with continueRe. A
 * successful savefile reply resumes whichever step the static type selects. Any other code clears
 * waiting and reports -1.
 */
package com.welmerex.mobiark.mam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.mobileark.common.util.Utils;

public class MAMArkConnectReceiver extends BroadcastReceiver {
	private final String TAG = MAMArkConnectReceiver.class.getSimpleName();
	/**
	 * Set by the agent just before callArkSaveFile: 1 resumes with continueRe and 2 with
	 * continueGe. Any other value, including the initial 0, resumes nothing after a successful
	 * savefile reply.
	 */
	public static int type = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "receiver action=" + intent.getAction());

		_ArkMAMAgent mam = _ArkMAMAgent.getInstance(context);
		// The agent's 90-second timeout handler also clears this flag, so a reply that arrives
		// after the timeout is ignored.
		if (mam.waiting) {
			String result = Utils
					.base64Decode(intent
							.getStringExtra(_ArkMAMAgent.BROADCASE_RESULTCODE));
			if (result == null) {
				return;
			}
			if (result.trim().length() == 0) {
				return;
			}

			if (_ArkMAMAgent.BROADCASE_SSOCONNECT_RSP.equals(intent.getAction())) {
				String appidbase64 = intent
						.getStringExtra(_ArkMAMAgent.BROADCASE_APPID);
				Log.i(TAG, "receiver appidbase64=" + appidbase64);
				String appid = Utils.base64Decode(appidbase64);
				Log.i(TAG, "receiver appid=" + appid);
				// The comparison ignores case, so a reply meant for another package is only
				// logged.
				if (context.getApplicationInfo().packageName
						.equalsIgnoreCase(appid)) {
					if (Utils.base64Decode(
							intent.getStringExtra(_ArkMAMAgent.BROADCASE_ACTION))
							.equals(_ArkMAMAgent.BROADCASE_GETKEYANDPATH)) {
						String code = result;
						if (code.equals("0")) {
							// These four fields must be set before continueRe, because it reads
							// the file at settingPath and the handler later decrypts the register
							// file with HEX and PWD.
							mam.HEX = Utils.base64Decode(intent
									.getStringExtra(_ArkMAMAgent.BROADCASE_HEX));
							mam.PWD = Utils.base64Decode(intent
									.getStringExtra(_ArkMAMAgent.BROADCASE_PWD));
							mam.settingPath = Utils.base64Decode(intent
									.getStringExtra(_ArkMAMAgent.BROADCASE_SETTINGPATH));
							mam.registerPath = Utils.base64Decode(intent
									.getStringExtra(_ArkMAMAgent.BROADCASE_REGISTERPATH));
							// 继续正常流程
							mam.continueRe();
						} else {
							Log.e(TAG, "SSOCONNECT code= " + code);
							Log.e(TAG,
									"SSOCONNECT message= "
											+ Utils.base64Decode(intent
											.getStringExtra(_ArkMAMAgent.BROADCASE_RESULTMESSAGE)));
							// The message is passed on still encoded, because the agent's
							// finishCallBack decodes it for the listener. code cannot be "0" in
							// this branch, so the result is always -1.
							String resultmessage = intent
									.getStringExtra(_ArkMAMAgent.BROADCASE_RESULTMESSAGE);
							mam.waiting = false;
							mam.finishCallBack(code.equals("0") ? 0 : -1, 1,
									resultmessage);
						}
					}
					if (Utils.base64Decode(
							intent.getStringExtra(_ArkMAMAgent.BROADCASE_ACTION))
							.equals(_ArkMAMAgent.BROADCASE_SAVEFILE)) {
						String code = result;
						if (code.equals("0")) {
							// 继续正常流程
							switch (type) {
								case 1:
									mam.continueRe();
									break;
								case 2:
									mam.continueGe();
									break;
							}
						} else {
							Log.e(TAG, "SSOCONNECT code= " + code);
							Log.e(TAG,
									"SSOCONNECT message= "
											+ Utils.base64Decode(intent
											.getStringExtra(_ArkMAMAgent.BROADCASE_RESULTMESSAGE)));
							String resultmessage = intent
									.getStringExtra(_ArkMAMAgent.BROADCASE_RESULTMESSAGE);
							mam.waiting = false;
							mam.finishCallBack(code.equals("0") ? 0 : -1, 1,
									resultmessage);
						}
					}
				} else {
					Log.e(TAG, "appid= " + appid);
				}
			}
		}

	}
}
