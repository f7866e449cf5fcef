package com.welmerex.mobiark.sso_v2;

/**
 * 门户注册文件(register.xml)中的用户信息
 */
public class RegisterInfo {
	public String account;
	public String password;
	public String hidepassword;
	public String isallowrememberpasswd;
	public String isallowrememberuser;
	public String isautologin;
	public String esn;
	public String token;
	/** token到期的绝对时间(毫秒) */
	public String tokentimeout;
	public String clientAutologinValidtime;
	public String lastLoginTime;
	public String encrykey;
	public String offlinelogin;
}
