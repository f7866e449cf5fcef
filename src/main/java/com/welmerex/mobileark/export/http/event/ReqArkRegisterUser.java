/*
 * Builds the user-registration request from the UserInfo passed to the constructor. It sends login
 * name, password, display name, mobile number, e-mail and description, plus the organisation id
 * from Globalforlogin, as JSON to /clientaccess.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.UserInfo;
import com.welmerex.mobileark.export.util.Globalforlogin;

import org.json.JSONObject;

/** 用户注册 */
public class ReqArkRegisterUser extends MDMEvent {

    private UserInfo muserInfo = null;

    public ReqArkRegisterUser(UserInfo info) {
        super(MDMEvent.REGISTERUSER_MOBILEARK);
        muserInfo = info;
    }

    /**
     * post提交数据
     */
    @Override
    public String getPostUrl() {
        String url = "https://" + Globalforlogin.mArkIp + ":" + Globalforlogin.mArkPort + "/clientaccess";
        return url;
    }

    @Override
    public String getEventXML() {
        StringBuffer sb = new StringBuffer();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PROPERTY_VERSION, Globalforlogin.getInstance().empVersion);
            // Keys are put in order and the first exception ends the sequence, keeping only the
            // keys written before it; a null UserInfo, for instance, leaves just version. A null
            // getter result drops its key. Unlike the login request, a null mArkOrgan omits ecid
            // rather than sending it empty.
            jsonObject.put(PROPERTY_LOGINNAME, muserInfo.getUserName());
            jsonObject.put(PROPERTY_PASSWORD, muserInfo.getPassword());
            jsonObject.put(PROPERTY_USERNAME, muserInfo.getName());
            jsonObject.put(PROPERTY_PHONENUM, muserInfo.getMobile());
            jsonObject.put(PROPERTY_EMAIL, muserInfo.getMail());
            jsonObject.put(PROPERTY_COMMENT, muserInfo.getMemo());
            jsonObject.put(PROPERTY_ECID, Globalforlogin.mArkOrgan);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(jsonObject.toString());
        return sb.toString();
    }
}
