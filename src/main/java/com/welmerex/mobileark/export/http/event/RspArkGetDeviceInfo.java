/*
 * Turns the device-information reply into model objects: NetWorkInfo, DeviceInfo, and PolicyInfo
 * with its list of RuleInfo. On the way it maps the server's numeric codes to Chinese display
 * strings such as 打开/关闭 or 合规/不合规. Only resultcode and resultmessage are required. Each of the
 * networkinfo, deviceinfo and securityinfo sections is optional and parsed in its own try block,
 * so a bad section is logged and skipped while parserResponse still returns true. An absent
 * section leaves its getter returning null, and a section that fails partway can leave a
 * half-filled object.
 */
package com.welmerex.mobileark.export.http.event;

import com.welmerex.mobileark.export.model.DeviceInfo;
import com.welmerex.mobileark.export.model.NetWorkInfo;
import com.welmerex.mobileark.export.model.PolicyInfo;
import com.welmerex.mobileark.export.model.RuleInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspArkGetDeviceInfo extends RspMDMEvent {

    /**
     * Start as empty strings, so the getters return "" rather than null before any reply is
     * parsed.
     */
    private String resultcode = "";
    private String resultmessage = "";
    /**
     * Stay null until parserResponse finds the matching section. They are not reset between calls,
     * so parsing a second reply that lacks a section keeps the object from the first.
     */
    private NetWorkInfo networkInfo;
    private DeviceInfo deviceInfo;
    private PolicyInfo policyInfo;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public NetWorkInfo getNetworkInfo() {
        return networkInfo;
    }

    private String content; // for debug

    public RspArkGetDeviceInfo() {
        super(202);
    }

    @Override
    public String getResultCode() {
        return resultcode;
    }

    public String getResultMessage() {
        return resultmessage;
    }

    /**
     * Returns the object built from the securityinfo section: compliance, data protection, root,
     * control and screen-lock state, the rule list and devicepolicy.
     */
    public PolicyInfo getSecurityInfo() {
        return policyInfo;
    }

    @Override
    public boolean parserResponse(JSONObject jb) {
        boolean bret = false;
        try {
            this.content = jb.toString();
            // Only these two keys can make the method return false. They are read before any
            // section, so a reply missing either leaves all three section objects as they were.
            this.resultcode = jb.getString("resultcode");
            detail = jb.getString("resultmessage");
            this.resultmessage = jb.getString("resultmessage");
            // isNull is true both for an absent key and for an explicit JSON null, so either one
            // skips the section.
            if (!jb.isNull("networkinfo")) {
                networkInfo = new NetWorkInfo();
                // networkInfo is created before this block, so a missing subfield leaves it set
                // but only partly filled, holding the values copied before the failure.
                try {
                    JSONObject networkJson = jb.getJSONObject("networkinfo");
                    networkInfo.setMobileoperator(networkJson.getString("mobileoperator"));
                    networkInfo.setCellulartechnology(networkJson.getString("cellulartechnology"));
                    networkInfo.setImsi(networkJson.getString("imsi"));
                    // Roaming flags map "1" to 打开 and any other present value, including "0", to
                    // 关闭. A missing flag throws instead and ends the section.
                    if ("1".equals(networkJson.getString("dataroaming"))) {
                        networkInfo.setDataroaming("打开");
                    }
                    else {
                        networkInfo.setDataroaming("关闭");
                    }
                    if ("1".equals(networkJson.getString("soundroaming"))) {
                        networkInfo.setSoundroaming("打开");
                    }
                    else {
                        networkInfo.setSoundroaming("关闭");
                    }
                    networkInfo.setWifimac(networkJson.getString("wifimac"));
                    networkInfo.setBluetoothmac(networkJson.getString("bluetoothmac"));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!jb.isNull("deviceinfo")) {
                try {
                    // deviceInfo is created only after the section is fetched as an object, so a
                    // deviceinfo value that is not an object leaves it null.
                    JSONObject deviceInfoObject = jb.getJSONObject("deviceinfo");
                    deviceInfo = new DeviceInfo();
                    // collecttime is read from the top-level reply, not from the deviceinfo
                    // section, and with optString, so its absence gives "" and never fails the
                    // section.
                    deviceInfo.setCollecttime(jb.optString("collecttime"));
                    deviceInfo.setHandset_model(deviceInfoObject.getString("handset_model"));
                    deviceInfo.setOs_type(deviceInfoObject.getString("os_type"));
                    deviceInfo.setSerialnumber(deviceInfoObject.getString("serialnumber"));
                    deviceInfo.setUdid(deviceInfoObject.getString("udid"));
                    deviceInfo.setEsn_imei(deviceInfoObject.getString("esn_imei"));
                    // owner "1" becomes 企业 and every other value becomes 个人.
                    if ("1".equals(deviceInfoObject.getString("owner"))) {
                        deviceInfo.setOwner("企业");
                    }
                    else {
                        deviceInfo.setOwner("个人");
                    }
                    deviceInfo.setAvailablememory(deviceInfoObject.getString("availablememory"));
                    deviceInfo.setAvailablecapacity(deviceInfoObject.getString("availablecapacity"));
                    deviceInfo.setAvailablesd(deviceInfoObject.getString("availablesd"));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!jb.isNull("securityinfo")) {
                try {
                    JSONObject securityInfoJsonObject = jb.getJSONObject("securityinfo");
                    policyInfo = new PolicyInfo();
                    // conformrule has three outcomes: "1" gives 合规, "2" gives 不合规, and anything
                    // else gives 未知.
                    if ("1".equals(securityInfoJsonObject.getString("conformrule"))) {
                        policyInfo.setConformrule("合规");
                    }
                    else if ("2".equals(securityInfoJsonObject.getString("conformrule"))) {
                        policyInfo.setConformrule("不合规");
                    }
                    else {
                        policyInfo.setConformrule("未知");
                    }

                    // For dataprotect, isroot and screenpasswd only "0" maps to the negative text.
                    // Any other value, for example "2", counts as enabled, rooted or set.
                    if ("0".equals(securityInfoJsonObject.getString("dataprotect"))) {
                        policyInfo.setDataprotect("未启用");
                    }
                    else {
                        policyInfo.setDataprotect("启用");
                    }
                    if ("0".equals(securityInfoJsonObject.getString("isroot"))) {
                        policyInfo.setIsroot("未ROOT");
                    }
                    else {
                        policyInfo.setIsroot("已ROOT");
                    }
                    // mdm_status maps "0", "1" and "2" to 未受控, 已受控 and 待受控. Any other value leaves
                    // setMdm_status uncalled on the new PolicyInfo.
                    if ("0".equals(securityInfoJsonObject.getString("mdm_status"))) {
                        policyInfo.setMdm_status("未受控");
                    }
                    else if ("1".equals(securityInfoJsonObject.getString("mdm_status"))) {
                        policyInfo.setMdm_status("已受控");
                    }
                    else if ("2".equals(securityInfoJsonObject.getString("mdm_status"))) {
                        policyInfo.setMdm_status("待受控");
                    }
                    if ("0".equals(securityInfoJsonObject.getString("screenpasswd"))) {
                        policyInfo.setScreenpasswd("未设置");
                    }
                    else {
                        policyInfo.setScreenpasswd("已设置");
                    }
                    // ruleinfos is optional. When present, each element must carry createtime,
                    // describe and rulename. A gap in any element ends the section before the list
                    // is attached, so no rules are stored and devicepolicy is not read.
                    if (!securityInfoJsonObject.isNull("ruleinfos")) {
                        ArrayList<RuleInfo> list = new ArrayList<RuleInfo>();
                        JSONArray ruleInfoJsonArray = securityInfoJsonObject.getJSONArray("ruleinfos");
                        if (ruleInfoJsonArray != null) {
                            for (int i = 0; i < ruleInfoJsonArray.length(); i++) {
                                JSONObject jsonObject = ruleInfoJsonArray.getJSONObject(i);
                                RuleInfo info = new RuleInfo();
                                info.setCreatetime(jsonObject.getString("createtime"));
                                info.setDescribe(jsonObject.getString("describe"));
                                info.setRulename(jsonObject.getString("rulename"));
                                list.add(info);
                            }
                        }
                        if (policyInfo != null) {
                            policyInfo.setRuleinfos(list);
                        }
                    }
                    // devicepolicy is checked with has, which only tests that the key is present,
                    // and is copied as text.
                    if (securityInfoJsonObject.has("devicepolicy")) {
                        policyInfo.setDevicepolicy(securityInfoJsonObject.getString("devicepolicy"));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached even after an inner catch has logged an error, so true means only that
            // resultcode and resultmessage were read.
            bret = true;
        }
        catch (Exception e) {
            // Handles what the inner blocks let through: a missing result key, or an exception
            // other than JSONException raised inside a section.
            bret = false;
        }
        return bret;
    }

    @Override
    public String toString() {
        // content is null until a parse starts, so toString gives "" before then. Afterwards it
        // returns the raw reply text, even if parsing later failed.
        if (this.content == null) {
            return "";
        }
        else {
            return this.content;
        }
    }
}
