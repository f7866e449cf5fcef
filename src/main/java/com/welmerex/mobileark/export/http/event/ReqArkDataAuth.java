/*
 * Builds the request for the data-encryption key, command DATAAUTH_MOBILEARK. It sends the
 * version, organisation id and the user's name, password and client id as JSON to the
 * /clientaccess endpoint. The host and port come from Globalforlogin's static fields.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.util.Globalforlogin;

import org.json.JSONObject;

/** 获取身份认证秘钥 */
public class ReqArkDataAuth extends MDMEvent {

    public ReqArkDataAuth() {
        super(MDMEvent.DATAAUTH_MOBILEARK);
    }

    /**
     * post提交数据
     */
    @Override
    public String getPostUrl() {
        // The URL is rebuilt on every call, so a change to mArkIp or mArkPort applies to the next
        // request.
        String url = "https://" + Globalforlogin.mArkIp + ":" + Globalforlogin.mArkPort + "/clientaccess";
        return url;
    }

    /**
     * 组装http请求
     */
    @Override
    public String getEventXML() {
        StringBuffer sb = new StringBuffer();

        JSONObject jsonObject = new JSONObject();
        // The user fields come from the shared UserInfo held by MAEngineManager. Any exception
        // stops the filling, and the keys already put are still sent. A null value drops its key
        // instead of writing null.
        try {
            jsonObject.put(PROPERTY_VERSION, Globalforlogin.getInstance().empVersion);
            jsonObject.put(PROPERTY_ECID, Globalforlogin.mArkOrgan);
            jsonObject.put("username", MAEngineManager.getInstance().getUserInfo().getUserName());
            jsonObject.put("password", MAEngineManager.getInstance().getUserInfo().getPassword());
            jsonObject.put("appid", MAEngineManager.getInstance().getUserInfo().getClientId());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(jsonObject.toString());

        return sb.toString();
    }
}
