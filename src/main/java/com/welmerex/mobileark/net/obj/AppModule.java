/*
 * Describes one downloadable module zip of an app: the owning app id, zip address, platform type,
 * version and md5, set and read through accessors. getDownloadUrl resolves a relative address
 * through Global, and isLocalFolderExist asks AppUtils whether a cached copy exists for the id and
 * type.
 */
package com.welmerex.mobileark.net.obj;

import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;

public class AppModule {

	private String applicationid;
	/*每个模块zip包下载地址*/
	private String appmoduleurl;
	/*每个模块的类别 1：exmodule；2：android；3：common；4：iphone；不同的平台应分开下载*/
	private String apptype;
	private String appversion;
	/*模块zip包的md5值*/
	private String modulemd5;
	
	/**
	 * get methods
	 */
	public String getApplicationid() {
		return applicationid;
	}

	public String getAppmoduleurl() {
		return appmoduleurl;
	}

	public String getApptype() {
		return apptype;
	}

	public String getAppversion() {
		return appversion;
	}
	
	/**
	 * Follows the same rule as AppDataInfo.getDownloadUrl: an "http"-prefixed address is returned
	 * unchanged and anything else goes to Global. appmoduleurl must be set first.
	 */
	public String getDownloadUrl() {
		if (!this.appmoduleurl.startsWith("http")) {
			return Global.getInstance().getFileDownloadUrl(this.appmoduleurl);
		} else {
			return this.appmoduleurl;
		}
	}
	
	public String getModulemd5() {
		return modulemd5;
	}

	/**
	 *  set methods
	 */
	public void setApplicationid(String applicationid) {
		this.applicationid = applicationid;
	}
	
	public void setAppmoduleurl(String appmoduleurl) {
		this.appmoduleurl = appmoduleurl;
	}
	
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}
	
	public void setModulemd5(String modulemd5) {
		this.modulemd5 = modulemd5;
	}

	/**
	 * 应用对应的应用文件路径是否存在
	 * @return true 存在，false 不存在.
	 */
	public boolean isLocalFolderExist(){
		return AppUtils.isCachedFileExists(applicationid,apptype);
	}
}
