/*
 * Receives SSO connect-response broadcasts and hands their Base64-decoded results to the shared
 * _ArkSSOAgent. For a "getkeyandpath" action it copies the key, password and both file paths onto
 * the agent and reports success or failure through finishCallBack. For a "savefile" action it
 * resumes the pending register step (continueRe), the pending setting step (continueSe), or both,
 * or reports a failure. The static hasRegister and hasSetting flags mark those pending steps, and
 * the receiver only ever sets them back to true.
 */
package com.welmerex.mobiark.sso_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.mobileark.common.util.Utils;

public class SsoArkConnectReceiver extends BroadcastReceiver
{
    private final String TAG = SsoArkConnectReceiver.class.getSimpleName();

    /**
     * false means a register save reply is awaited; reset to true once a savefile reply has been
     * handled for it.
     */
    public static boolean hasRegister = true;

    public static boolean hasSetting = true;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG, "receiver action=" + intent.getAction());
        _ArkSSOAgent ssoAgent = _ArkSSOAgent.getInstance(context);

        // Drops the broadcast only when the agent is not waiting and nothing is pending; for
        // example, waiting=false with hasRegister=false still goes on to the handling below.
        if (!ssoAgent.waiting && hasRegister && hasSetting)
        {
            return;
        }

        String strResultCodeBase64 = intent.getStringExtra("resultcode");
        String resultcode = Utils.base64Decode(strResultCodeBase64);
        // A missing or blank decoded result code ends handling, whatever the action.
        if (resultcode == null || resultcode.trim().length() == 0)
        {
            return;
        }

        if ("com.welmerex.mobileark.sso_v2.connect.rsp".equals(intent.getAction()))
        {
            String strAppIdBase64 = intent.getStringExtra("appid");
            Log.i(TAG, "receiver appidbase64=" + strAppIdBase64);

            String appId = Utils.base64Decode(strAppIdBase64);
            Log.i(TAG, "receiver appid=" + appId);

            // The decoded appid is compared with this app's package name, ignoring case, so
            // replies addressed to another app are only logged.
            if (context.getApplicationInfo().packageName.equalsIgnoreCase(appId))
            {
                String strAction = Utils.base64Decode(intent.getStringExtra("action"));
                if (strAction.equals("getkeyandpath"))
                {
                    String resultmessage = intent.getStringExtra("resultmessage");

                    // The decoded key, password and paths are stored on the shared agent before
                    // finishCallBack runs.
                    ssoAgent.HEX = Utils.base64Decode(intent.getStringExtra("HEX"));
                    ssoAgent.PWD = Utils.base64Decode(intent.getStringExtra("PWD"));
                    ssoAgent.registerPath = Utils.base64Decode(intent.getStringExtra("registerpath"));
                    ssoAgent.settingPath = Utils.base64Decode(intent.getStringExtra("settingpath"));

                    Log.e(TAG, "SSOCONNECT code= " + resultcode);
                    Log.e(TAG, "SSOCONNECT message= " + Utils.base64Decode(resultmessage));

                    // Result code "0" maps to 0 and any other code to -1; resultmessage is passed
                    // still Base64-encoded, as it arrived in the intent.
                    ssoAgent.finishCallBack(resultcode.equals("0") ? 0 : -1, resultmessage, 0);
                }
                // The action is decoded again, but it is the same extra, so at most one of the two
                // action branches matches a broadcast.
                strAction = Utils.base64Decode(intent.getStringExtra("action"));
                if (strAction.equals("savefile"))
                {

                    if (!hasRegister)
                    {
                        if (resultcode.equals("0"))
                        {
                            ssoAgent.continueRe();
                        }
                        else
                        {
                            Log.e(TAG, "SSOCONNECT code= " + resultcode);
                            Log.e(TAG, "SSOCONNECT message= " + Utils.base64Decode(intent.getStringExtra("resultmessage")));
                            ssoAgent.finishCallBack(-1, context.getResources()
                                    .getString(Utils.getResourcesIdentifier(context, "R.string.sso_agent_get_register_failed")), 1);
                        }
                        // Restored even after a failure, so a later savefile reply is not handled
                        // again as a register reply.
                        hasRegister = true;
                    }

                    // When both flags are false, one savefile reply runs both this branch and the
                    // register branch above.
                    if (!hasSetting)
                    {
                        if (resultcode.equals("0"))
                        {
                            ssoAgent.continueSe();
                        }
                        else
                        {
                            Log.e(TAG, "SSOCONNECT code= " + resultcode);
                            Log.e(TAG, "SSOCONNECT message= " + Utils.base64Decode(intent.getStringExtra("resultmessage")));
                            ssoAgent.finishCallBack(-1, context.getResources()
                                    .getString(Utils.getResourcesIdentifier(context, "R.string.sso_agent_get_register_failed")), 1);
                        }
                        hasSetting = true;
                    }

                }

            }
            else
            {
                Log.e(TAG, "appid= " + appId);
            }

        }
    }
}
