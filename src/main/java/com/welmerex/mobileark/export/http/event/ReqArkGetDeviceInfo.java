/*
 * Builds the request for command GETDEVICE_MOBILEARK, a JSON body posted to /clientaccess that
 * carries only the client version and an isupdatenow flag.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.util.Globalforlogin;

import org.json.JSONObject;

public class ReqArkGetDeviceInfo extends MDMEvent {

    public ReqArkGetDeviceInfo() {
        super(MDMEvent.GETDEVICE_MOBILEARK);
    }

    /**
     * post提交数据
     */
    @Override
    public String getPostUrl() {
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
        try {
            jsonObject.put(PROPERTY_VERSION, Globalforlogin.getInstance().empVersion);
            // Always sent as the string "0"; nothing in this class sets it to another value.
            jsonObject.put("isupdatenow", "0");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(jsonObject.toString());

        return sb.toString();
    }
}
