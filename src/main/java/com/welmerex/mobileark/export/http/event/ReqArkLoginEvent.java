/*
 * Builds the login request from the user's login name, password and client id, taken from the
 * UserInfo passed in. It adds a device profile (ESN, IMSI, OS version, maker, model, screen size,
 * network, Wi-Fi MAC, DPI and root state), gathered through Globalforlogin helpers with the given
 * Context. The whole is posted as JSON to /clientaccess. Several values are fixed in code: ostype
 * "android", clientversion "3.0", an empty devicetoken and zero traffic figures.
 */
package com.welmerex.mobileark.export.http.event;

import android.content.Context;
import android.os.Build;

import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobileark.export.UserInfo;
import com.welmerex.mobileark.export.util.Globalforlogin;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqArkLoginEvent extends MDMEvent {

    private UserInfo mUserInfo = null;
    private Context context;

    /**
     * Neither argument is checked. A null user makes getEventXML throw NullPointerException, which
     * its JSONException catch does not handle, so it reaches the caller.
     */
    public ReqArkLoginEvent(Context context, UserInfo user) {
        super(MDMEvent.LOGINFOR_MOBILEARK);
        this.context = context;
        mUserInfo = user;
    }

    // 流量统计
    private float deviceGprsFlow;

    public float getDeviceGprsFlow() {
        return deviceGprsFlow;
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
            jsonObject.put(PROPERTY_LOGINNAME, mUserInfo.getUserName());
            jsonObject.put(PROPERTY_PASSWORD, mUserInfo.getPassword());
            // A null or empty organisation is sent as an explicit empty string, so the ecid key is
            // present either way; a null value would instead remove it from the object.
            if ((Globalforlogin.mArkOrgan != null) && (Globalforlogin.mArkOrgan.length() > 0)) {
                jsonObject.put(PROPERTY_ECID, Globalforlogin.mArkOrgan);
            }
            else {
                jsonObject.put(PROPERTY_ECID, "");
            }
            jsonObject.put(PROPERTY_ESN, Globalforlogin.getInstance().getESN(context));
            jsonObject.put(PROPERTY_IMSI, Globalforlogin.getInstance().getimsi(context));
            jsonObject.put(PROPERTY_OSTYPE, "android");
            // Sent as the strings "1" for a pad and "0" otherwise, not as numbers.
            if (Globalforlogin.isPad(context)) {
                jsonObject.put(PROPERTY_ISPAD, "1");// 1是pad
            }
            else {
                jsonObject.put(PROPERTY_ISPAD, "0");
            }
            jsonObject.put(PROPERTY_OSVERSION, Globalforlogin.getInstance().getosVersion());
            jsonObject.put(PROPERTY_HSETNAME, Build.MANUFACTURER);
            jsonObject.put(PROPERTY_HSETMODEL, Globalforlogin.getInstance().getphoneModel());
            // Called before the two screen fields are read. For a width of 1080 and a height of
            // 1920 the resolution becomes "1080*1920".
            Globalforlogin.getInstance().getDisplayInfo(context);
            jsonObject.put(PROPERTY_RESOLUTION, Globalforlogin.getInstance().screenAllWidth_ + "*" +
                    Globalforlogin.getInstance().screenAllHeight_);
            jsonObject.put(PROPERTY_SERVERIP, Globalforlogin.mArkIp);
            jsonObject.put(PROPERTY_NETWORK, Globalforlogin.getInstance().getCurrentNetwork(context));
            jsonObject.put(PROPERTY_WIFIMAC, Globalforlogin.getInstance().getDeviceMac(context));
            jsonObject.put(PROPERTY_CLIENTID, mUserInfo.getClientId());
            jsonObject.put(PROPERTY_CLIENTVERSION, "3.0");
            // Per the key's note, 1 means rooted and 0 not. The value starts at "0" and changes
            // only when isSystemRoot returns true.
            String isRoot = "0";
            if (Globalforlogin.isSystemRoot()) {
                isRoot = "1";
            }
            jsonObject.put(PROPERTY_ISROOT, isRoot);
            jsonObject.put(PROPERTY_DEVICETOKEN, "");
            jsonObject.put(PROPERTY_DEVICEDPI, Globalforlogin.getInstance().getDeviceDPI());
            // Both traffic fields are constant zeros. "" + 0.0f gives "0.0", the same text as the
            // appgprsflow value.
            jsonObject.put("appgprsflow", "0.0");
            jsonObject.put("devicegprsflow", "" + 0.0f);
            // certowner is added only when Utils.isSafeAvailable returns true for this context;
            // otherwise the key is absent.
            if (Utils.isSafeAvailable(context)) {
                jsonObject.put(PROPERTY_CERTOWNER, "samsung");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        sb.append(jsonObject.toString());

        return sb.toString();
    }
}
