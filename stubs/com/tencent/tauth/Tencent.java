/*
 * Stand-in for the QQ share and sign-in SDK (com.tencent.tauth), not the vendor's code. No QQ app
 * is installed here, so a share to QQ or QZone reaches nobody: it answers the listener's onError
 * with "QQ is not installed".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError("QQ is not installed (app id " + appId + ")"));
        }
    }
}
