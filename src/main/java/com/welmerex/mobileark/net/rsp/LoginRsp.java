/*
 * Parses the login reply and, only when the result code is "0", spreads its contents into static
 * GlobalSet fields and a few instance fields. The policies object goes into a new Policy, followed
 * by session id, secret token and expiry, server and IM addresses, password-change permission,
 * user profile, ecid, page permissions, modules, logos, default page, password interval, gesture
 * flag and phone-binding values. Each section has its own try block, so a missing or malformed key
 * abandons only that section and leaves earlier global values in place. The update predicates only
 * see a parsed flag after init has run.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.obj.Policy;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRsp extends BaseJsonResponseMsg {

    private static final String TAG = LoginRsp.class.getSimpleName();
    /**
     * Copies of the policy's update values. They stay null when the policies block fails before
     * reaching them, and then all three update predicates return false.
     */
    private String isupdateclient;
    private String updateurl;
    private String releasenotes;

    /**
     * Holds the same object that init publishes as GlobalSet.policy; null until a successful init.
     */
    private Policy policy;

    /**
     * Set only when pageparams is absent or JSON null in a successful reply.
     */
    private boolean isPageError = false;
    /**
     * Defaults that the getters return when the reply lacks the binding keys or init never parses
     * them.
     */
    private String mNeedBindPhone = "0";
    private String mNeedIdentifyCode = "0";
    private String mBindPhone = "";
    private String mLoginId = "";

    /**
     * Tags the response with the login message number declared in ResponseMsg.
     */
    public LoginRsp() {
        this.setMsgno(Command_Emp_Login);
    }

    public String getBindPhone() {
        return mBindPhone;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public String getNeedBindPhone() {
        return mNeedBindPhone;
    }

    public String getNeedIdentifyCode() {
        return mNeedIdentifyCode;
    }

    public Policy getPolicy() {
        return policy;
    }

    public String getReleasenotes() {
        return releasenotes;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    @Override
    public void init(HttpResponse httpResponse) {
        super.init(httpResponse);
        // the raw response carries the session id and secret token, so only the result code is logged
        LogUtil.log(TAG, "resultcode: " + resultcode);
        // Only result code "0" counts as success; any other code leaves every global and instance
        // field as it was.
        if (isOK()) {
            JSONObject policyJS = null;
            try {// 策略
                // The Policy is published to GlobalSet before any key is read, so a reply that
                // fails partway still leaves a partly filled policy in the global.
                policy = new Policy();
                GlobalSet.policy = policy;
                policyJS = jso.getJSONObject("policies");
                // JSONObject.get throws for a missing key, and the cast throws for a non-string
                // value. Either one ends this block and skips every later policy field.
                policy.rememberpasswd = (String) policyJS.get("rememberpasswd");
                policy.isupdateclient = (String) policyJS.get("isupdateclient");
                policy.updateurl = (String) policyJS.get("updateurl");
                policy.releasenotes = (String) policyJS.get("releasenotes");

                // These copies come after the first four policy fields, so a failure in those also
                // leaves the instance update fields null.
                this.isupdateclient = (String) policyJS.get("isupdateclient");
                this.updateurl = (String) policyJS.get("updateurl");
                this.releasenotes = (String) policyJS.get("releasenotes");

                // mdm 策略
                policy.mdmstatus = (String) policyJS.get("mdmstatus");
                policy.mobileconfigmd5 = (String) policyJS.get("mobileconfigmd5");
                policy.mobileconfigurl = (String) policyJS.get("mobileconfigurl");
                // String.valueOf accepts numeric and string JSON values alike, unlike the casts
                // around it.
                policy.eventcleandays = String.valueOf(policyJS.get("eventCleanDays"));
                policy.html5back = String.valueOf(policyJS.get("html5Back"));
                policy.imstatus = String.valueOf(policyJS.get("imstatus"));

                // 客户端自动登录时间
                policy.clientAutologinValidtime = String.valueOf(policyJS.get("clientAutologinValidtime"));

                policy.mLocationPolicy.mLocationFlag = (String) policyJS.get("locationflag");

                policy.mLocationPolicy.mLocationStart = (String) policyJS.get("locationstart");

                policy.mLocationPolicy.mLocationDate = (String) policyJS.get("locationdate");
                policy.mLocationPolicy.mFrequency = (String) policyJS.get("frequency");

                policy.mLocationPolicy.mImmediatelyLocation = (String) policyJS.get("immediatelylocation");

                policy.mLocationPolicy.mLocationEnd = (String) policyJS.get("locationend");

                policy.offlinelogin = (String) policyJS.get("offlinelogin");

                policy.unbindflag = (String) policyJS.get("unbindflag");

                // True only when the value is the string "1". A numeric 1 gives false, and a
                // missing key still throws from get.
                policy.hideOpinion = "1".equals(policyJS.get("hiddenproposalreport"));
                
                policy.hideVedio = "1".equals(policyJS.get("hiddenimsmallvideo"));
                
                //IM聊天消息保存时间
				policy.imlocalmsgsavetime = (String) policyJS.get("imlocalmsgsavetime");

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {// 基本
                // Any failure here leaves the previous session id in GlobalSet.
                GlobalSet.SESSIONID = jso.getString("sessionid");
                GlobalSet.setSESSIONID(GlobalSet.SESSIONID);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The token is stored before its timeout is parsed. The catch below clears both,
                // so a failure in either read leaves neither a token nor an expiry.
                GlobalSet.secrettoken = jso.getString("secrettoken");
                String losetokentimeout = jso.getString("tokentimeout");
                // Turns the relative timeout in seconds into an absolute expiry in epoch
                // milliseconds. With a tokentimeout of "3600" and a current time of 1,000,000 ms,
                // the stored value is 1,000,000 + 3,600,000 = 4,600,000.
                long timeo = new Date().getTime() + (Long.valueOf(losetokentimeout)) * 1000;
                GlobalSet.tokentimeout = String.valueOf(timeo);
            } catch (Exception e) {
                GlobalSet.secrettoken = "";
                GlobalSet.tokentimeout = "";
            }
            try {// 服务器地址
                // Addresses are read only when serveraddress is an object. Each URL is overwritten
                // only if its key is present, so absent keys keep earlier values.
                if (jso.has("serveraddress")) {
                    Object serAddr = jso.get("serveraddress");
                    if (serAddr instanceof JSONObject) {
                        JSONObject addressJO = (JSONObject) serAddr;

                        // Each address group has its own try block, so one bad value does not stop
                        // the groups after it.
                        try {
                            if (addressJO.has("bcsurl")) {
                                GlobalSet.BCS_URL = addressJO.getString("bcsurl");
                            }

                            if (addressJO.has("bcssslurl")) {
                                GlobalSet.BCSSSL_URL = addressJO.getString("bcssslurl");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (addressJO.has("pnsurl")) {
                                GlobalSet.PNS_URL = addressJO.getString("pnsurl");
                            }

                            if (addressJO.has("pnssslurl")) {
                                GlobalSet.PNSSSL_URL = addressJO.getString("pnssslurl");
                            }

                            if (addressJO.has("pnstcpurl")) {
                                GlobalSet.PNSTCP_URL = addressJO.getString("pnstcpurl");
                            }

                            if (addressJO.has("pnsurlvpn")) {
                                GlobalSet.PNS_URL_VPN = addressJO.getString("pnsurlvpn");
                            }

                            if (addressJO.has("pnssslurlvpn")) {
                                GlobalSet.PNSSSL_URL_VPN = addressJO.getString("pnssslurlvpn");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            if (addressJO.has("connectorurl")) {// IM IP
                                String imConnectorURL = addressJO.getString("connectorurl");

                                if (imConnectorURL.startsWith("https://")) {
                                    ImManager.debugMode = true;
                                    imConnectorURL = imConnectorURL.substring(8);
                                } else {
                                    ImManager.debugMode = false;
                                }

                                if (imConnectorURL.startsWith("http://")) {
                                    imConnectorURL = imConnectorURL.substring(7);

                                }

                                // A null result from formatUrl leaves the previous IM address and
                                // port untouched. Otherwise its first two entries become address
                                // and port.
                                String[] imAddressAndPort = ExmobiUtil.formatUrl(imConnectorURL);
                                if (imAddressAndPort != null) {
                                    GlobalSet.im_ipaddress = imAddressAndPort[0];
                                    GlobalSet.im_port = imAddressAndPort[1];
                                }
                            }

                            // Unlike connectorurl, the file server, LVS and VPN URLs reach
                            // formatUrl without having a scheme stripped here.
                            if (addressJO.has("fileserverurl")) {// IM 文件服务器
                                String fileserverurl = addressJO.getString("fileserverurl");
                                String[] imFileServerAddressAndPort = ExmobiUtil.formatUrl(fileserverurl);
                                if (imFileServerAddressAndPort != null) {
                                    GlobalSet.im_fileipaddr = imFileServerAddressAndPort[0];
                                    GlobalSet.im_fileport = imFileServerAddressAndPort[1];
                                }
                            }

                            if (addressJO.has("lvsurl")) {// IM LVSURL
                                String lvsUrl = addressJO.getString("lvsurl");
                                String[] imLVSURLAndPort = ExmobiUtil.formatUrl(lvsUrl);
                                if (imLVSURLAndPort != null) {
                                    GlobalSet.im_lvsipaddr = imLVSURLAndPort[0];
                                    GlobalSet.im_lvsport = imLVSURLAndPort[1];
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (addressJO.has("connectorurlvpn")) {// VPN IM IP
                                String[] imVPNAddressAndPort = ExmobiUtil.formatUrl(addressJO.getString("connectorurlvpn"));
                                if (imVPNAddressAndPort != null) {
                                    GlobalSet.im_ipaddress_vpn = imVPNAddressAndPort[0];
                                    GlobalSet.im_port_vpn = imVPNAddressAndPort[1];
                                }
                            }

                            if (addressJO.has("fileserverurlvpn")) {// VPN IM 文件服务器
                                String[] imFileVPNAddressAndPort = ExmobiUtil.formatUrl(addressJO.getString("fileserverurlvpn"));
                                if (imFileVPNAddressAndPort != null) {
                                    GlobalSet.im_fileipaddr_vpn = imFileVPNAddressAndPort[0];
                                    GlobalSet.im_fileport_vpn = imFileVPNAddressAndPort[1];
                                }
                            }

                            if (addressJO.has("lvsurlvpn")) {// VPN IM LVSURL
                                String[] lvsVPNAddressAndPort = ExmobiUtil.formatUrl(addressJO.getString("lvsurlvpn"));
                                if (lvsVPNAddressAndPort != null) {
                                    GlobalSet.im_lvsipaddr_vpn = lvsVPNAddressAndPort[0];
                                    GlobalSet.im_lvsport_vpn = lvsVPNAddressAndPort[1];
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        
                        try {// sso
                            if (addressJO.has("mossslurl")) {
                            	GlobalSet.MOSSSL_URL = addressJO.getString("mossslurl");
                            }
                            if (addressJO.has("mosurl")) {
                            	GlobalSet.MOS_URL = addressJO.getString("mosurl");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any value other than "0", including an empty string, grants the password-change
            // permission. Without the key, the old permission stays.
            if (jso.has("ismodifypwd")) {
                String modifyPwd = jso.optString("ismodifypwd");
                if ("0".equals(modifyPwd)) {
                    GlobalSet.HAVE_MODIFYPWD_PERMISSION = false;
                } else {
                    GlobalSet.HAVE_MODIFYPWD_PERMISSION = true;
                }

            }

            try {// 用户信息
                if (jso.has("username")) {
                    GlobalSet.USERNAME = jso.getString("username");
                }

                if (jso.has("usernamepinyinhead")) {
                    GlobalSet.USER_SPY = jso.getString("usernamepinyinhead");
                }

                if (jso.has("faviconurl")) {
                    GlobalSet.FACE_IMG_URL = jso.getString("faviconurl");
                }
                // Computed from GlobalSet.FACE_IMG_URL even when faviconurl is absent, so it may
                // use a value stored earlier. It is saved under photoUrlPre only when non-empty.
                String photopre = Global.getInstance().getImageUrl(GlobalSet.FACE_IMG_URL);
                if (!StringUtils.isEmpty(photopre)) {
                    DeviceUtil.saveValue(Global.getInstance().getContext(), "photoUrlPre", photopre);
                }

                if (jso.has("department")) {
                    GlobalSet.DEPARTMENT_NAME = jso.getString("department");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // A missing ecid throws before the settings are touched. With no stored settings
                // object, the ecid is not kept.
                String ecid = jso.getString("ecid");
                OaSetInfo info = Global.getInstance().getSettinfo();
                if (info != null) {
                    info.setEcid(ecid);    //记录登录人员所属的ecid
                    Global.getInstance().saveSettinfo(info);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray servList = null;
            try {// 页面权限
                // isNull is true both for an absent key and for an explicit JSON null. A value
                // that is not an array lands in the silent catch instead, leaving servList null
                // without flagging a page error.
                if (jso.isNull("pageparams")) {
                    isPageError = true;
                } else {
                    servList = jso.getJSONArray("pageparams");
                }

            } catch (Exception e) {
            }
            // Called even when no page list was parsed, with null as its argument.
            GlobalSet.parsePageJson(servList);

            // 模块
            JSONArray moduleArray = null;
            try {
                // The module and logo lists fall back to null when absent or not arrays, and that
                // null is passed on to GlobalSet just as with page params.
                moduleArray = jso.getJSONArray("abilitylist");
            } catch (Exception e) {

            }
            GlobalSet.addModules(moduleArray);

            // logo 列表
            JSONArray logoJsons = null;
            try {
                logoJsons = jso.getJSONArray("logoInfos");
            } catch (Exception e) {

            }

            GlobalSet.addLogoInfos(logoJsons);

            try {
                // getString throws on a missing key and an empty value is skipped, so PAGE_DEFAULT
                // only changes for a non-empty default page.
                String defaultpage = jso.getString("defaultpage");
                if (StringUtils.isNotEmpty(defaultpage)) {
                    GlobalSet.PAGE_DEFAULT = defaultpage;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {// get verify_times_interval from policy
                // policyJS is null when the policies object itself could not be read, which skips
                // both settings.
                if (policyJS != null) {
                    if (policyJS.has("pwdinterval")) {
                        // A non-numeric pwdinterval throws NumberFormatException. Because it
                        // shares this try block, the gesture flag below is skipped too.
                        GlobalSet.INTERVAL_PWD = Integer.valueOf(policyJS.getString("pwdinterval"));
                        LogUtil.log(TAG, "" + GlobalSet.INTERVAL_PWD);
                    }

                    if (policyJS.has("issetgesturepwd")) {
                        // Only the string "1" forces the gesture password; any other present value
                        // clears the force flag.
                        if ("1".equals(policyJS.getString("issetgesturepwd"))) {
                            GlobalSet.ISPWDFORCED = true;
                        } else {
                            GlobalSet.ISPWDFORCED = false;
                        }
                        LogUtil.log(TAG, "" + GlobalSet.ISPWDFORCED);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The four reads run in order inside one try block. A missing key keeps the
                // default for that field and all later ones. GlobalSet's BINDPHONE and LOGIN_ID
                // change only when all four keys are present.
                mNeedBindPhone = jso.getString("needbindphone");
                mNeedIdentifyCode = jso.getString("needidentifycode");
                mBindPhone = jso.getString("bindphone");
                mLoginId = jso.getString("loginid");

                GlobalSet.BINDPHONE = mBindPhone;
                GlobalSet.LOGIN_ID = mLoginId;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (jso.has("isallowmodifybindphone")) {
            	// optString keeps the raw value; the global is left unchanged when the key is
            	// absent.
            	GlobalSet.isAllowModifyBindPhone = jso.optString("isallowmodifybindphone");
            }
            
        }
    }

    public boolean isBombSync() {
        // Matches result code "6" exactly; the result-code predicates below work the same way with
        // "12", "13" and "11".
        if ("6".equals(this.getResultcode()))
            return true;
        return false;
    }

    public boolean isEcidError() {
        if ("12".equals(this.getResultcode()))
            return true;
        return false;
    }

    public boolean isForceUpdate() {
        // isForceUpdate matches flag "1", isNotForceUpdate matches "0" and isNotUpdate matches
        // "2". A null or any other flag makes all three return false.
        if (StringUtils.isNotEmpty(this.isupdateclient) && "1".equals(this.isupdateclient))
            return true;
        return false;
    }

    public boolean isLogout() {
        if ("13".equals(this.getResultcode()))
            return true;
        return false;
    }

    public boolean isNeedEcid() {
        if ("11".equals(this.getResultcode()))
            return true;
        return false;
    }

    public boolean isNotForceUpdate() {
        if (StringUtils.isNotEmpty(this.isupdateclient) && "0".equals(this.isupdateclient))
            return true;
        return false;
    }

    public boolean isNotUpdate() {
        if (StringUtils.isNotEmpty(this.isupdateclient) && "2".equals(this.isupdateclient))
            return true;
        return false;
    }

    @Override
    public boolean isOK() {
        // Login success is result code "0", and init relies on this check before parsing anything.
        if ("0".equals(this.getResultcode()))
            return true;
        return false;
    }

    public boolean isPageError() {
        return isPageError;
    }

    public boolean isRememberPwd() {
        // Reads whatever policy is currently in GlobalSet.policy rather than this instance's
        // field. Returns true only for a rememberpasswd of "2".
        Policy localpPolicy = GlobalSet.policy;
        if (localpPolicy != null) {
            if (StringUtils.isNotEmpty(localpPolicy.rememberpasswd)) {
                if ("2".equals(localpPolicy.rememberpasswd))
                    return true;
                return false;
            }
            return false;
        }
        return false;
    }
}
