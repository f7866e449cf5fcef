/*
 * Holds a user's profile fields as strings and turns the numeric sex code into a display label.
 */
package com.welmerex.mobileark.net.obj;

import org.apache.commons.lang.StringUtils;

public class UserInfo {
	/** 部门 */
	private String department;
	/** 电子邮件 */
	private String email;
	/** 头像地址 */
	private String faviconurl;
	/** 职位 */
	private String position;
	/** 用户性别:0是无设置，1是男性，2是女性 */
	private String sex;
	/** 手机号码 */
	private String telephone;
	private String username;
	/** 固定电话 */
	private String workphone;
	
	public String getDepartment() {
		return department;
	}

	public String getEmail() {
		return email;
	}

	public String getFaviconurl() {
		return faviconurl;
	}

	public String getPosition() {
		return position;
	}

	public String getSex() {
		return sex;
	}
	
	public String getSexString() {
		// Starts with the "未知" (unknown) label, which is kept when sex is null, empty, "0" or any
		// code other than "1" or "2". The code "1" gives "男" (male) and "2" gives "女" (female).
		// For example, sex "3" returns "未知".
		String sexString = "未知";
		if (StringUtils.isNotEmpty(sex) && !("0".equals(sex))) {
			if ("1".equals(sex)) {
				sexString = "男";
			} else if ("2".equals(sex)) {
				sexString = "女";
			}
		}
		
		return sexString;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUsername() {
		return username;
	}

	public String getWorkphone() {
		return workphone;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFaviconurl(String faviconurl) {
		this.faviconurl = faviconurl;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWorkphone(String workphone) {
		this.workphone = workphone;
	}
}
