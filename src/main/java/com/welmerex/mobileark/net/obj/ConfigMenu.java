/*
 * Models one menu entry from a configuration table, built from JSON by parseJson and then read
 * through getters and type checks. parseJson reads each key in its own try block, so a missing or
 * bad key leaves only that field null while the others still load. isHtml5 and isThirdApp match
 * the two type values named in the field comment, and isTitleHide reads the hide flag.
 */
package com.welmerex.mobileark.net.obj;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置表菜单对象
 */
public class ConfigMenu {
	/**
	 * 类型(html5,nativeapp)
	 */
	private String type;
	/**
	 * 应用名字
	 */
	private String name;
	/**
	 * 应用参数
	 */
	private String param;
	/**
	 * 应用别名
	 */
	private String alias;
	/**
	 * 应用内容标题
	 */
	private String title;
	/**
	 * 应用标题是否隐藏(1为隐藏)
	 */
	private String titleHide;
	
	/**
	 * 第三方应用SchemeUrl
	 */
	private String scheme;

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	public String getParam() {
		return param;
	}
	
	public String getScheme() {
		return scheme;
	}
	
	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * 判断是否h5应用
	 */
	public boolean isHtml5() {
		return StringUtils.isNotEmpty(type) ? "html5"
				.equals(type) : false;
	}

	/**
	 * 判断是否第三方应用
	 */
	public boolean isThirdApp() {
		return StringUtils.isNotEmpty(type) ? "nativeapp"
				.equals(type) : false;
	}

	/**
	 * 标题是否隐藏
	 */
	public boolean isTitleHide() {
		// Only the exact string "1" hides the title; null, empty or any other value shows it.
		return StringUtils.isNotEmpty(titleHide) ? "1".equals(titleHide) : false;
	}
	/**
	 * 解析json对象
	 */
	public static ConfigMenu parseJson(JSONObject json) {
		ConfigMenu aMenu = null;

		if (json != null) {
			aMenu = new ConfigMenu();
			try {
				aMenu.type = json.getString("type");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				aMenu.name = json.getString("name");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				aMenu.param = json.getString("param");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				aMenu.alias = json.getString("alias");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				aMenu.title = json.getString("title");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				aMenu.titleHide = json.getString("titleHide");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// optString never throws, so a missing scheme becomes an empty string instead of the
			// null the fields above get.
			aMenu.scheme = json.optString("scheme");
		}

		return aMenu;
	}
}
