/*
 * Wraps the PushManager push SDK in a singleton that is created lazily. Each call passes on the
 * application context instead of the given context.
 */
package com.welmerex.mobileark.export;

import android.content.Context;
import android.os.Handler;

import com.welmerex.pushsdk.PushManager;

class PushAgent {
    public static PushAgent mPushAgent = null;

    public static PushAgent getInstance() {
        if (mPushAgent == null) {
            mPushAgent = new PushAgent();
        }
        return mPushAgent;
    }

    public void initPush(Context aContext, String strAppID, String strAppKey,
            boolean debug) {
        // The fourth PushManager argument is fixed to false, and only debug comes from the caller.
        PushManager.getPushInstance().initPush(aContext.getApplicationContext(), strAppID, strAppKey, false,
                debug);
    }

    public void startPushService(Context mContext, Handler mHandler) {
        PushManager.getPushInstance()
                .startPushService(mContext.getApplicationContext(), mHandler);
    }

    /**
     * 停止推送服务
     */
    public void stopPushService(Context mContext) {
        PushManager.getPushInstance().stopPushService(mContext.getApplicationContext());
    }
}
