/*
 * Mutable record of one user's saved login data. PersonSet.loadPersonInfo fills it from
 * register.xml and PersonSet.savePerson writes it back. Flags are kept as strings, and
 * isAllowRememberPasswd and isAutoLogin turn two of them into booleans.
 */
package com.welmerex.mobileark.model;

import org.apache.commons.lang.StringUtils;

public class PersonInfo {
	/** 个人信息 **/
	// 账号
	private String account;
	// 密码
	private String password;
	// 隐藏密码
	private String hidePassword;
	// 密码是否可以记住
	private String isallowrememberpasswd = "2";
	// 用户名是否可以记住
	private String isallowrememberuser;
	// 是否自动登录
	private String isautologin;
	// 自动登录超时期限
	
	public String clientAutologinValidtime = "-1";
	
	/**
	 * Defaults to "0". savePerson ignores this field and writes the current time instead.
	 */
	public String lastLoginTime = "0";

	
   private String offlinelogin = "0";

	public String getAccount() {
		return account;
	}

	public String getClientAutologinValidtime() {
		return clientAutologinValidtime;
	}

	public String getHidePassword() {
		return hidePassword;
	}

	public String getIsallowrememberpasswd() {
		return isallowrememberpasswd;
	}

	public String getIsallowrememberuser() {
		return isallowrememberuser;
	}

	public String getIsautologin() {
		return isautologin;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getOfflinelogin() {
		return offlinelogin;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Returns true only when the value is exactly "2"; null, "" and every other value give false.
	 */
	public boolean isAllowRememberPasswd() {
		if (StringUtils.isNotEmpty(isallowrememberpasswd)) {
			return isallowrememberpasswd.equals("2");
		}
		return false;
	}

	/**
	 * Returns true only for the exact string "true"; an unset (null) value gives false.
	 */
	public boolean isAutoLogin() {
		if (StringUtils.isNotEmpty(isautologin)) {
			return "true".equals(isautologin);
		}
		return false;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setClientAutologinValidtime(String clientAutologinValidtime) {
		this.clientAutologinValidtime = clientAutologinValidtime;
	}

	public void setHidePassword(String hidePassword) {
		this.hidePassword = hidePassword;
	}

	public void setIsallowrememberpasswd(String isallowrememberpasswd) {
		this.isallowrememberpasswd = isallowrememberpasswd;
	}

	public void setIsallowrememberuser(String isallowrememberuser) {
		this.isallowrememberuser = isallowrememberuser;
	}

	public void setIsautologin(String isautologin) {
		this.isautologin = isautologin;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setOfflinelogin(String offlinelogin) {
		this.offlinelogin = offlinelogin;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
