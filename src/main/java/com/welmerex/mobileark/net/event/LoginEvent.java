/*
 * Builds the login request from credentials set through the setters and from device and network
 * facts gathered when the request is built. getHttpReqBody encrypts the password with AesUtil and
 * sends only the encrypted form, filling the inherited json with identity, company id, device,
 * display, root and client details. getHttpReqHead adds the LOGIN command with network type, local
 * ip and wifi ssid headers. Both methods use the Context given to the constructor for these
 * lookups.
 */
package com.welmerex.mobileark.net.event;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welmerex.util.AesUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.NetworkUtils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class LoginEvent extends BaseRequest {
    private String mLoginName;
    private String mPassword;
    private String mIsAutoLogin;
    private String mLoginType;
    private String mIdentifyCode;
    private String mInputEcid;
    private String mIdentifycodePhonenumber;

    /**
     * By default the name, password and identify code are empty, auto-login is "1" and login type
     * is "0"; the ecid and phone number fields stay null until set.
     */
    public LoginEvent(Context context) {
        super(12322);

        mContext = context;
        mLoginName = "";
        mPassword = "";
        mIsAutoLogin = "1";
        mLoginType = "0";
        mIdentifyCode = "";
    }

    public void setLoginName(String loginName) {
        this.mLoginName = loginName;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.mIsAutoLogin = isAutoLogin;
    }

    public void setLoginType(String loginType) {
        this.mLoginType = loginType;
    }

    public void setIdentifyCode(String identifyCode) {
        this.mIdentifyCode = identifyCode;
    }

    public void setInputEcid(String inputEcid) {
        this.mInputEcid = inputEcid;
    }

    public void setIdentifycodePhonenumber(String identifycodePhonenumber) {
        this.mIdentifycodePhonenumber = identifycodePhonenumber;
    }

    private Context mContext;
    private float mDeviceGprsFlow;

    public float getDeviceGprsFlow() {
        return mDeviceGprsFlow;
    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();

        String encryptpwd = "";
        try {
            // If encryption throws, the exception is swallowed and encryptpwd stays "", so the
            // request still goes out with an empty encrypted password.
            encryptpwd = AesUtil.encrypt(mPassword);
        } catch (Exception e1) {
        }
        StringBuffer reqbody = new StringBuffer();
        try {
            json.put("version", "3.0");
            json.put("loginname", mLoginName);
            // The plain password field is always sent empty; the password travels only as
            // encryptpwd.
            json.put("password", "");
            json.put("encryptpwd", encryptpwd);

            // An ecid typed by the user wins, and otherwise the one in the stored settings is
            // sent.
            if (StringUtils.isNotEmpty(mInputEcid)) {
                json.put("ecid", mInputEcid);
            } else {
                json.put("ecid", Global.getInstance().getSettinfo().getEcid());
            }

            String esn = AppConstant.getImei(mContext);

            json.put("esn", esn);
            json.put("imsi", AppConstant.getImsi(mContext));
            json.put("ostype", "android");
            if (DeviceUtil.isPad(mContext)) {
                json.put("ispad", "1");//是否是平板
            } else {
                json.put("ispad", "0");
            }
            json.put("osversion", AppConstant.getSdkVersion());//获得系统版本 android 1.6 2.1之类
            json.put("hsetname", Build.MANUFACTURER);// 品牌
            json.put("hsetmodel", AppConstant.getPhoneModel());//型号
            DisplayMetrics dm = AppConstant.getDisplayInfo(mContext);
            // When display info is unavailable, both resolution and dpi are left out; otherwise
            // resolution reads as width*height, for example 1080*1920.
            if (dm != null) {
                //分辨率
                json.put("resolution", dm.widthPixels + "*" + dm.heightPixels);
                json.put("dpi", AppConstant.getDeviceDPI());
            }
            json.put("serverip", Global.getInstance().getSettinfo().getIp());

            json.put("wifimac", AppConstant.getDeviceMac(mContext));//获得本机的mac地址
            //手机客户端ID
            json.put("clientid", AppConstant.getClientID(mContext));
            //获得客户端版本号
            json.put("clientversion", AppConstant.getVersionName(mContext));
            String root = "0";
            if (AppUtils.isDeviceRooted()) {
                root = "1";//是
            } else {
                root = "0";
            }
            json.put("isroot", root);
            // The certowner key is present only when the MDM agent reports support; otherwise it
            // is absent rather than empty.
            if (MAEngineManager.getInstance().getMdmAgent().isSupportSamsungsafe(mContext)) {
                //for samsung
                json.put("certowner", "samsung");
            }
            //是否通过vpn连进来
            json.put("isvpn", "0");

            json.put("isautologin", mIsAutoLogin);
            json.put("logintype", mLoginType);
            json.put("identifycode", mIdentifyCode);
            // mIdentifycodePhonenumber may still be null, and org.json's put with a null value
            // removes the key, so the field is then left out of the body.
            json.put("identifycodephonenumber", mIdentifycodePhonenumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        reqbody.append(json.toString());
        return reqbody.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "LOGIN"));
        // Each header value comes from NetworkUtils when the headers are built, so a later call
        // can report a different network.
        headList.add(new BasicHeader("network", NetworkUtils.getNetworkType(mContext)));
        headList.add(new BasicHeader("clientip", NetworkUtils.getLocalIp(mContext)));
        headList.add(new BasicHeader("ssid", NetworkUtils.getSsid(mContext)));
        return headList;
    }
}
