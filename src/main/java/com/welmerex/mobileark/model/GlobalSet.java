/*
 * Holds process-wide login state in static fields: the session id, server addresses in plain, SSL
 * and VPN variants, IM connection settings, user profile values, the policy object and
 * gesture-lock settings. Four synchronized methods rebuild the menu, module, config-menu and logo
 * lists from JSON arrays. Each one first clears its list, so a null array leaves the list empty
 * and a second call replaces the contents rather than appending to them. The getters hand out the
 * stored lists themselves, so callers see later rebuilds and can change what is stored.
 */
package com.welmerex.mobileark.model;

import com.welmerex.mobileark.net.obj.ConfigMenu;
import com.welmerex.mobileark.net.obj.Policy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSet {
	// session id
	public static String SESSIONID = "";

	
	 // bcs地址
	 public static String BCS_URL = "";
	 public static String BCSSSL_URL = "";
	    //bcs推送地址
	 public static String PNS_URL = "";
	 public static String PNSSSL_URL = "";
	 public static String PNS_URL_VPN = "";
	 public static String PNSSSL_URL_VPN = "";
	 public static String PNSTCP_URL = "";
	 
	 public static String MOSSSL_URL = "";
	 public static String MOS_URL = "";
	 
	 
	 public static String faviconurl="";
	 public static String secrettoken = "";
	 public static String encrykey = "";
	 //IM信息
	 public static String im_ipaddress = "";
	 public static String im_port = "";
	 public static String im_fileipaddr = "";
	 public static String im_fileport = "";
	 public static String im_lvsipaddr = "";
	 public static String im_lvsport = "";
	 public static String im_avport = "";
	 
	 public static String im_ipaddress_vpn = "";
	 public static String im_port_vpn = "";
	 public static String im_fileipaddr_vpn = "";
	 public static String im_fileport_vpn = "";
	 public static String im_lvsipaddr_vpn = "";
	 public static String im_lvsport_vpn = "";
	 public static String im_avport_vpn = "";
	 
	 
	 //IM状态，判断IM是否过期
	 public static boolean ImStausGone() {
		 // Returns true only when imstatus is exactly "0". Policy starts as null, so it must be
		 // assigned before this is called or the call throws NullPointerException.
		 return "0".equals(policy.imstatus);
	 }


	/** 是否有权限修改个人密码 true true表示用户拥有该权限 **/
	public static boolean HAVE_MODIFYPWD_PERMISSION = false;

	public static String USERNAME = "";
	
	public static String USER_SPY = "";
	/** 员工头像的地址 **/
	public static String FACE_IMG_URL = "";

	/** 用户部门名称 **/
	public static String DEPARTMENT_NAME = "";
	// 策略设置
	public static Policy policy = null;
	public static String tokentimeout = "";

	// aes加密密钥
	public static String ENKEY = "CHANGEME";
	/**用户的头像*/
	public static String PHOTO_MYSELF = "";
	/** 存放第一类功能模块点击入口 **/
	private static ArrayList menus = new ArrayList();
	/** 存放第一类功能模块点击入口 **/
	private static ArrayList configMenus = new ArrayList();
	/** 第二类功能模块 **/
	private static ArrayList modules = new ArrayList();
	/** 解析导航使用 **/
	public static String PAGE_DEFAULT = "";
	/**手势锁设置：无操作时间*/
	public static Integer INTERVAL_PWD = 0;
	/**手势锁设置：是否强制使用*/
	public static boolean ISPWDFORCED = false;

	public static void setSESSIONID(String sessionId) {
		SESSIONID = sessionId;
	}

	public static String getSESSIONID() {
		return SESSIONID;
	}

	/**
	 * A non-String entry makes the cast throw; the exception is printed and only that entry is
	 * skipped. Example: ["a", 5, "b"] leaves ["a", "b"].
	 */
	public static synchronized void addMenus(JSONArray menuArr) {
		GlobalSet.menus.clear();
		if (menuArr == null) {
			return;
		}
		for (int i = 0; i < menuArr.length(); i++) {
			try {
				Object obj = menuArr.get(i);
				menus.add((String) obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same clear-then-fill rule as addMenus, applied to the modules list.
	 */
	public static synchronized void addModules(JSONArray moduleArr) {
		GlobalSet.modules.clear();
		if (moduleArr == null) {
			return;
		}
		for (int i = 0; i < moduleArr.length(); i++) {
			try {
				Object obj = moduleArr.get(i);
				modules.add((String) obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each element must be a JSONObject that ConfigMenu.parseJson accepts. An element that fails
	 * the cast or the parse is printed and skipped, and the rest are still added.
	 */
	public static synchronized void parsePageJson(JSONArray pageArr) {
		GlobalSet.configMenus.clear();
		if (pageArr == null) {
			return;
		}
		for (int i = 0; i < pageArr.length(); i++) {
			try {
				JSONObject obj = (JSONObject) pageArr.get(i);
				ConfigMenu pageObj = ConfigMenu.parseJson(obj);
				configMenus.add(pageObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the list that addMenus clears and refills; this read is not synchronized with that
	 * rebuild.
	 */
	public static ArrayList getMenus() {
		return menus;
	}

	public static ArrayList getModules() {
		return modules;
	}

	public static ArrayList getConfigMenus() {
		return configMenus;
	}
	// 首页微搜数据
	private static ArrayList mLogoInfos = new ArrayList();

	/**
	 * Unlike the other builders, one JSONException ends the whole loop silently. Entries parsed
	 * before the failure stay and later ones are dropped. Example: if element 1 lacks "logoclick",
	 * only element 0 is kept.
	 */
	public static synchronized void addLogoInfos(JSONArray logoArr) {
		GlobalSet.mLogoInfos.clear();
		if (logoArr == null) {
			return;
		}
		try {
			for (int i = 0; i < logoArr.length(); i++) {
				JSONObject obj = logoArr.getJSONObject(i);
				LogoInfo logoObj = new LogoInfo();
				logoObj.setLogoId(obj.getString("logoid"));
				logoObj.setLogoImage(obj.getString("logoimage"));
				logoObj.setLogoClick(obj.getString("logoclick"));
				GlobalSet.mLogoInfos.add(logoObj);
			}
		} catch (JSONException e) {
		}
	}

	public static ArrayList getLogoInfos() {
		return mLogoInfos;
	}
	/**手机号码，用户绑定短信验证码登录**/
	public static String BINDPHONE="";
	/**用户登录ID**/
	public static String LOGIN_ID = "";
	/*true true表示用户拥有该权限，允许修改手机号码，false表示不允许修改手机号码**/
	public static String isAllowModifyBindPhone="0";
}
