/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the login
 * parameters that ECDevice.login takes. */
package com.yuntongxun.ecsdk;

import java.util.HashMap;

public class ECInitParams {
    public enum LoginMode {AUTO, FORCE_LOGIN}

    public enum LoginAuthType {NORMAL_AUTH, PASSWORD_AUTH}

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    OnChatReceiveListener chatListener;
    ECDevice.OnECDeviceConnectListener connectListener;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public HashMap<String, Object> getInitParams() {
        return params;
    }

    public void reset() {
        params.clear();
        chatListener = null;
        connectListener = null;
    }

    public void setUserid(String userid) {
        params.put("userid", userid);
    }

    public void setAppKey(String appKey) {
        params.put("appkey", appKey);
    }

    public void setToken(String token) {
        params.put("token", token);
    }

    public void setMode(LoginMode mode) {
        params.put("mode", mode);
    }

    public void setAuthType(LoginAuthType type) {
        params.put("authType", type);
    }

    String get(String key) {
        Object v = params.get(key);
        return v == null ? null : v.toString();
    }

    /** Account, application key and token must all be given. */
    public boolean validate() {
        for (String key : new String[] {"userid", "appkey", "token"}) {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatListener = listener;
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        connectListener = listener;
    }
}
