/*
 * Assembles the login parameters for mapps.userservice.login from the device, the app package and
 * the locally stored sync versions. The constructor reads six group and member version counters
 * plus a privilege version from PreferenceUtil and turns each into a number string. It sends the
 * counters as comma-joined triples and also sends their largest value as max_version. All reads
 * happen once, at construction.
 */
package com.welmerex.contact.connect.params;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.LoginResponse;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest implements ApiRequest {
	private Map params = new HashMap();

	public LoginRequest(Context ctx) {
        this.params.put("format", "json");
        this.params.put("v", "2.6");
        String language = Global.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
        // Only English yields "1"; any other language yields "0".
        if("zh".equalsIgnoreCase(language)
        		){
        	 this.params.put("language", "0");
        } else if("en".equalsIgnoreCase(language)){
        	 this.params.put("language", "1");
        }else{
        	 this.params.put("language", "0");
        }
        this.params.put("method", "mapps.userservice.login");
        this.params.put("app_type", "contact|im");
        // Device identifiers come from AppConstant helpers using the passed Context.
        this.params.put("esn", AppConstant.getImei(ctx));
        this.params.put("imsi", AppConstant.getImsi(ctx));
		this.params.put("os_type", AppConstant.getPlatformOS());
        this.params.put("type", "android");
        this.params.put("os_version", AppConstant.getSdkVersion());// 当前系统版本信息
        this.params.put("terminal_model", AppConstant.getPhoneModel());
        this.params.put("app_id", ctx.getPackageName()); //应用包名

        // A single comma-separated string of configuration key names, sent under one params entry.
        this.params.put("params",
                        "systemsafe.authctype,im.isusable,im.ipaddress,im.port,im.appid,im.apptoken,im.fileport,"
                        + "im.dsport,im.avport,im.mainaccount,im.maintoken,im.aessecretkey,contact.organizationname,"
                        + "contact.memberselfupdatefields,license.modules,contact.isgroupshowlevel,contact.isshowallmode,"
                        + "contact.clientsyncstrategy,contact.getdatatype,system.clientautologinday," +
                         "im.aessecretkey,im.mainaccount,im.maintoken,photo");

        // 缺失或为"null"的版本号按"0"处理
        String groupNew = PreferenceUtil.getString(ctx, "group.newvertion", "0", false);
        // The same check is repeated for each of the seven counters, so every one reaches the join
        // and Long.parseLong as a string.
        if ("null".equalsIgnoreCase(groupNew) || TextUtils.isEmpty(groupNew)) {
            groupNew = "0";
        }
        String groupUpdate = PreferenceUtil.getString(ctx, "group.updatevertion", "0", false);
        if ("null".equalsIgnoreCase(groupUpdate) || TextUtils.isEmpty(groupUpdate)) {
            groupUpdate = "0";
        }
        String groupDelete = PreferenceUtil.getString(ctx, "group.deletevertion", "0", false);
        if ("null".equalsIgnoreCase(groupDelete) || TextUtils.isEmpty(groupDelete)) {
            groupDelete = "0";
        }
        String memberNew = PreferenceUtil.getString(ctx, "newmemberversion", "0", false);
        if ("null".equalsIgnoreCase(memberNew) || TextUtils.isEmpty(memberNew)) {
            memberNew = "0";
        }
        String memberUpdate = PreferenceUtil.getString(ctx, "updatememberversion", "0", false);
        if ("null".equalsIgnoreCase(memberUpdate) || TextUtils.isEmpty(memberUpdate)) {
            memberUpdate = "0";
        }
        String memberDelete = PreferenceUtil.getString(ctx, "deletememberversion", "0", false);
        if ("null".equalsIgnoreCase(memberDelete) || TextUtils.isEmpty(memberDelete)) {
            memberDelete = "0";
        }
        // Order is new, update, delete: stored group versions 12, 15 and 3 give "12,15,3".
        this.params.put("group_version", groupNew + "," + groupUpdate + "," + groupDelete);
        this.params.put("member_version", memberNew + "," + memberUpdate + "," + memberDelete);
        String privilege = PreferenceUtil.getString(ctx, "newprivilegeversion", "0", false);
        if ("null".equalsIgnoreCase(privilege) || TextUtils.isEmpty(privilege)) {
            privilege = "0";
        }
        this.params.put("priv_version", privilege);
        // Any stored value that is not a decimal integer makes Long.parseLong throw
        // NumberFormatException, and the constructor fails.
        long groupNText = Long.parseLong(groupNew);
        long groupUText = Long.parseLong(groupUpdate);
        long groupDText = Long.parseLong(groupDelete);
        long MNText = Long.parseLong(memberNew);
        long MUText = Long.parseLong(memberUpdate);
        long MDText = Long.parseLong(memberDelete);
        long priText = Long.parseLong(privilege);
        // Takes the largest of all seven counters: group 12, 15, 3, member 20, 7, 0 and privilege
        // 9 give max_version "20".
        long maxValue=Math.max(Math.max(Math.max(Math.max(Math.max(Math.max(groupNText, groupUText),groupDText),MNText),MUText),MDText),priText );
        this.params.put("max_version",Long.toString(maxValue));
	}

	@Override
	public Map getParams() {
		// Returns the live map, so entries added with addParam after construction are included.
		return params;
	}

	@Override
	public void validate() {
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	@Override
	public Class getResponseClass() {
		return LoginResponse.class;
	}

}
