/*
 * Turns a successful device report into three display objects, network, device and security, each
 * built only when its section is present and non-null in the reply. Flag codes such as "1" and "0"
 * are swapped for localized strings through AppUtils.getString2, so the objects hold text ready to
 * show. Each section has its own try, so a missing key aborts only that section and leaves its
 * object partly filled, or null if the section object itself cannot be read. The security section
 * also copies a top-level mdm_status into the global settings.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.util.LogUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.DeviceInfo;
import com.welmerex.mobileark.net.obj.NetworkInfo;
import com.welmerex.mobileark.net.obj.RuleInfo;
import com.welmerex.mobileark.net.obj.SecurityInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoRsp extends BaseJsonResponseMsg {
	private final static String TAG = GetDeviceInfoRsp.class.getSimpleName();

	public GetDeviceInfoRsp() {
		super();
		setMsgno(262176);
	}

	private NetworkInfo networkInfo;

	public NetworkInfo getNetworkInfo() {
		return networkInfo;
	}

	private DeviceInfo deviceInfo;

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	private SecurityInfo securityInfo;

	public SecurityInfo getSecurityInfo() {
		return securityInfo;
	}

	public boolean isOK() {
		return "0".equals(resultcode);
	}

	public void init(HttpResponse response) {
		super.init(response);
		// The raw reply is logged only when LogUtil.DEBUG is set.
		if (LogUtil.DEBUG) {
			Log.d(TAG, strResult);
		}

		if (isOK()) {
			// #NetworkInfo:{"mobileoperator":"联通","cellulartechnology":"GPRS",
			// "imsi":"暂无","dataroaming":"0","soundroaming":"1","wifimac":"暂无",
			// "bluetoothmac":"暂无"}#
			if (!jso.isNull("networkinfo")) {
				// Created before the try, so a missing field leaves a partly filled object rather
				// than null.
				networkInfo = new NetworkInfo();
				try {
					JSONObject nObj = jso.getJSONObject("networkinfo");
					networkInfo.setMobileoperator(nObj.getString("mobileoperator"));
					networkInfo.setCellulartechnology(nObj.getString("cellulartechnology"));
					networkInfo.setImsi(nObj.getString("imsi"));
					// 数据漫游
					if ("1".equals(nObj.getString("dataroaming"))) {
						networkInfo.setDataroaming(AppUtils.getString2(R.string.mdm_is_open));
					} else {
						networkInfo.setDataroaming(AppUtils.getString2(R.string.mdm_is_close));
					}
					// 语音漫游
					if ("1".equals(nObj.getString("soundroaming"))) {
						networkInfo.setSoundroaming(AppUtils.getString2(R.string.mdm_is_open));
					} else {
						networkInfo.setSoundroaming(AppUtils.getString2(R.string.mdm_is_close));
					}
					networkInfo.setWifimac(nObj.getString("wifimac"));
					networkInfo.setBluetoothmac(nObj.getString("bluetoothmac"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!jso.isNull("deviceinfo")) {
				try {
					JSONObject dObj = jso.getJSONObject("deviceinfo");
					deviceInfo = new DeviceInfo();
					// collecttime is read from the top-level object, not from deviceinfo, and
					// optString gives "" when it is absent.
					deviceInfo.setCollecttime(jso.optString("collecttime"));
					deviceInfo.setHandset_model(dObj.getString("handset_model"));
					deviceInfo.setOs_type(dObj.getString("os_type"));
					deviceInfo.setSerialnumber(dObj.getString("serialnumber"));
					deviceInfo.setUdid(dObj.getString("udid"));
					deviceInfo.setEsn_imei(dObj.getString("esn_imei"));
					// 所有者
					if ("1".equals(dObj.getString("owner"))) {
						deviceInfo.setOwner(AppUtils.getString2(R.string.mdm_is_enterprise));
					} else {
						deviceInfo.setOwner(AppUtils.getString2(R.string.mdm_is_personal));
					}
					// 可用内存
					deviceInfo.setAvailablememory(dObj.getString("availablememory"));
					// 可用容量
					deviceInfo.setAvailablecapacity(dObj.getString("availablecapacity"));
					deviceInfo.setAvailablesd(dObj.getString("availablesd"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// securityinfo{"dataprotect":"1","isroot":"0","screenpasswd":"0","conformrule":"3","mdm_status"
			// :"0"}]}
			if (!jso.isNull("securityinfo")) {
				try {
					JSONObject dObj = jso.getJSONObject("securityinfo");
					securityInfo = new SecurityInfo();
					// 符合规则
					if ("1".equals(dObj.getString("conformrule"))) {
						securityInfo.setConformrule(AppUtils.getString2(R.string.mdm_is_ruled));
					} else if ("2".equals(dObj.getString("conformrule"))) {
						securityInfo.setConformrule(AppUtils.getString2(R.string.mdm_is_not_ruled));
					} else {
						securityInfo.setConformrule(AppUtils.getString2(R.string.mdm_is_unknown));
					}
					// 数据保护
					if ("0".equals(dObj.getString("dataprotect"))) {
						securityInfo.setDataprotect(AppUtils.getString2(R.string.mdm_is_not_enabled));
					} else {
						securityInfo.setDataprotect(AppUtils.getString2(R.string.mdm_is_enabled));
					}
					// 是否越狱
					if ("0".equals(dObj.getString("isroot"))) {
						securityInfo.setIsroot(AppUtils.getString2(R.string.mdm_not_root));
					} else {
						securityInfo.setIsroot(AppUtils.getString2(R.string.mdm_is_root));
					}
					// 是否被控
					if ("0".equals(dObj.getString("mdm_status"))) {
						securityInfo.setMdm_status(AppUtils.getString2(R.string.mdm_is_not_controlled));
					} else if ("1".equals(dObj.getString("mdm_status"))) {
						securityInfo.setMdm_status(AppUtils.getString2(R.string.mdm_is_controlled));
					} else if ("2".equals(dObj.getString("mdm_status"))) {
						securityInfo.setMdm_status(AppUtils.getString2(R.string.mdm_is_to_be_controlled));
					}
					// This reads mdm_status from the top level of the reply, not from
					// securityinfo, and writes it to the global settings only when non-empty, so
					// an absent key keeps the stored status.
					String mdmstatus = jso.optString("mdm_status");
					if (StringUtils.isNotEmpty(mdmstatus)) {
						Global.getInstance().getSettinfo().setMdmstatus(mdmstatus);
					}
					// 密码控制
					if ("0".equals(dObj.getString("screenpasswd"))) {
						securityInfo.setScreenpasswd(AppUtils.getString2(R.string.mdm_is_not_set));
					} else {
						securityInfo.setScreenpasswd(AppUtils.getString2(R.string.mdm_is_already_set));
					}

					// Each rule needs createtime, describe and rulename; a missing one throws,
					// which ends the whole security section, so ruleinfos is not set and
					// devicepolicys is skipped.
					if (!dObj.isNull("ruleinfos")) {
						ArrayList list = new ArrayList();
						JSONArray ruleArray = dObj.getJSONArray("ruleinfos");
						if (ruleArray != null) {
							for (int m = 0; m < ruleArray.length(); m++) {
								JSONObject sOnject = ruleArray.getJSONObject(m);
								RuleInfo pInfo = new RuleInfo();
								pInfo.setCreatetime(sOnject.getString("createtime"));
								pInfo.setDescribe(sOnject.getString("describe"));
								pInfo.setRulename(sOnject.getString("rulename"));
								list.add(pInfo);
							}
						}
						if (securityInfo != null) {
							securityInfo.setRuleinfos(list);
						}
					}

					// devicepolicys is read only when its value is a JSON array, any other type is
					// ignored; entries are added in array order.
					if (dObj.has("devicepolicys")) {
						Object policyobj = dObj.get("devicepolicys");
						if (policyobj instanceof JSONArray) {
							JSONArray policyarray = (JSONArray) policyobj;
							for (int i = 0; i < policyarray.length(); i++) {
								String dpolicy = (String) policyarray.get(i);
								securityInfo.addDevicepolicy(dpolicy);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
