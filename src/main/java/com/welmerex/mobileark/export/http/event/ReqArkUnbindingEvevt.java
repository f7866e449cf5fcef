/*
 * Builds the request for command HANDSETUNBINDING_MOBILEARK. Its URL and JSON body are the same as
 * those of the logout request, so only getCmdType differs between the two objects.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.util.Globalforlogin;

import org.json.JSONObject;

public class ReqArkUnbindingEvevt extends MDMEvent {

    public ReqArkUnbindingEvevt() {
        super(MDMEvent.HANDSETUNBINDING_MOBILEARK);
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
            // Only the version key is written, and a null empVersion gives the body {}.
            jsonObject.put(PROPERTY_VERSION, Globalforlogin.getInstance().empVersion);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(jsonObject.toString());

        return sb.toString();
    }
}
