package com.welmerex.mobileark.net.obj;

import org.apache.commons.lang.StringUtils;

public class Policy{
	//客户端自动登录有效时间
	public String clientAutologinValidtime = "-1";
	public String rememberpasswd;
	//支持离线登录
	public String offlinelogin = "0";
	//说明是否更新客户端
	public String isupdateclient;
	//客户端的更新下载路径
	public String updateurl;
	//版本更新说明
	public String releasenotes;
	//IM 本地消息保存时间
	public String imlocalmsgsavetime = "-1";
	//IM 可用状态
	public String imstatus;
	//MDM 状态标记 0：不需要 MDM 管理 2：需要更新 MDM 状态
	public String mdmstatus;
	//mobileconfig的MD5
	public String mobileconfigmd5;
	//mobileconfig路径
	public String mobileconfigurl;
	//事件表清除周期
	public String eventcleandays;
	//iOS plist 地址
	public String iosplisturl;
	public LocationPolicy mLocationPolicy = new LocationPolicy();
	public boolean hideOpinion = true;
	
	public boolean hideVedio = false;
	public String html5back;
	
	public String unbindflag = "";
	
	/**
	 * True only when mdmstatus is exactly "2"; null or empty gives false.
	 */
	public boolean isNeedUpdateMdmStatus() {
		return StringUtils.isNotEmpty(mdmstatus) && "2".equals(mdmstatus);
	}
	
	/**
	 * True only when mdmstatus is exactly "0", so a null status is neither this nor the update
	 * case.
	 */
	public boolean isNoNeedMdmManager() {
		return StringUtils.isNotEmpty(mdmstatus) && "0".equals(mdmstatus);
	}
}
