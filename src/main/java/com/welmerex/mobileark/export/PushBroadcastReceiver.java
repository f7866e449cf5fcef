/*
 * Takes push broadcasts whose action is built from this app's package name and passes the command
 * text to MdmAgent.exeCommand. Other actions, and empty or missing content, are ignored.
 */
package com.welmerex.mobileark.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.pushsdk.utils.Log;

/**
 * 推送消息的广播监听 <br>
 * 收到推送内容后，交给MdmAgent执行命令<br>
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debugMessagePush("xpush---======DemoBroadcastReceiver======> onReceive");
        // The expected action is the package name plus a fixed suffix. For package "a.b" it is
        // "a.b.com.welmerex.sdk.push.message".
        if ((context.getApplicationInfo().packageName + ".com.welmerex.sdk.push.message").equals(intent
                .getAction())) {
            // 得到推送的内容
            String messagecontent = intent
                    .getStringExtra("messagecontent");
            // The split takes the text before the first "##", or the whole string when there is
            // none.
            if (!TextUtils.isEmpty(messagecontent)) {
                Log.debugMessagePush("我收到的推送内容 " + messagecontent);
                // The push arrives as content##msgid##type; the command is the content.
                MAEngineManager.getInstance().getMdmAgent().exeCommand(messagecontent.split("##")[0], context);
            }
        }
    }
}
