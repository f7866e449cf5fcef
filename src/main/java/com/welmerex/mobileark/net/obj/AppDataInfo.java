/*
 * Describes one app entry: identity, type, install and update state, download and HTML5 launch
 * settings and display options, mostly as public fields set by callers. Type checks compare
 * apptype with the exact strings "1", "2", "4" and "22", and update checks read updateflag the
 * same way. Entries sort by index and are equal by appid_. getDownloadUrl resolves relative paths
 * through Global, and toJsonObject exports id, version, name and type.
 */
package com.welmerex.mobileark.net.obj;

import android.content.Context;

import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataInfo implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	public String appcategory;
	public String appcategoryuuid;
	public String appactivity;
	public ArrayList commentinfos;
	public String comments;
	public String downloadurl;
	public String defaultHtmlName;

    /**
     * wap外链应用的地址
     */
    public String thirdhttpurl;
	// 应用大小
	public String filesize;
	public String html5opentype;
	public String html5url;
	public boolean isDemo_;

	/**
	 * 0:内嵌 1:跳转系统浏览器应用  2：非内嵌 （安全浏览器打开）3:打开第三工app
	 */
	public String iscomponent;

	/**
	 * 0:没安装 1:已安装
	 */
	public int installState = INSTALL_STATE.INSTALL.ordinal();
	/**
	 * 0:全部 1:新增
	 */
	public int update_State = UPDATE_STATE.ADD.ordinal();

	/**
	 * 模块数量
	 */
	private int modluesCount;
	/**
	 * 1:强制更新应用 2:不需要更新
	 */
	public String updateflag;
	/**
	 * 更新说明
	 */
	public String updatelog;
	/**
	 * 应用截图
	 */
	public String[] screenshoturls;

	/**
	 * 新浪微博的Clientid
	 */
	public String sinaWeiboKey_ = "";
	/**
	 * 新浪微博的ClientSecret
	 */
	public String sinaWeiboSecret_ = "";

	/**
	 * 新浪微博登录的认证页面
	 */
	public String sinaWeiboRedirectUrl_ = "";

	/**
	 * 腾讯微博的AppKey
	 */
	public String tencentWeiboKey_ = "";

	/**
	 * 腾讯微博的AppSecret
	 */
	public String tencentWeiboSecret_ = "";

	/**
	 * 腾讯授权认证页面
	 */
	public String tencentWeiboRedirectUrl_ = "";

	public String artworkurl = "";
	/**
	 * Default "1" makes a new entry report isExmobi() true until apptype is changed.
	 */
	public String apptype = "1";

	public boolean hasUpdateVersion = false;// 存在新版本

	public boolean hasInstall;

	public boolean isInstalled = false;

	public String apppackage = "";
	public String appid_ = "";
	public String name_ = "";
	public String version_ = "";
	public String description_ = "";
	public String date_ = "";
	public String email_ = "";
	public String href_ = "";
	public String authorText_ = "";
	public String icon_ = "";
	public String homeurl_ = "";
	public String defaultSrc_ = "";
	public boolean isLand_ = true;
	public String serversion_ = "";
	public int appSize_ = 0;
	public String appSizeDescription_ = "";
	public String faulteConfigPath = "";

	/**
	 * push通知获得预载应用信息之后,显示 定义颜色
	 */
	public boolean waitInstall;
	public String scheme;/* 打开应用的入口 */

	public boolean openBySafeBrowser = false;
	/**
	 * 调用浏览器打开
	 */
	public boolean openSystembrowser;
	/**
	 * true显示原始等高屏，false 显示正常宽度屏
	 */
	public boolean landOrientation_ = false;
	
	/**
	 * 应用评分
	 */
	public String starnumber = "0";
	/**
	 * 0 表示访问在线url，1表示本div，2表示指定的文件目录
	 */
	public String html5Module = "";
	/**
	 *  本地应用的相对路径
	 */
	public String indexHtml = ""; // html5页面本地访问路径
	/**
	 * 该应用安装的数量
	 */
	public String installedCount = "0";
	/**
	 * 隐藏后退按钮
	 */
	public String hiddenBackButton = "0";
	/**
	 * 隐藏关闭按钮
	 */
	public String hiddenCloseButton = "1";
	/**
	 * 隐藏菜单按钮
	 */
	public String hiddenMenuButton = "1";
	/**
	 * 隐藏标签按钮
	 */
	public String hiddenTitleButton = "0";

	/**
	 * Default 9999 sorts entries without an assigned index after those with smaller ones.
	 */
	public Integer index = 9999;
	
	/**
	 * Sorts ascending by index: for example, 3 against 9999 gives a negative result, so 3 comes
	 * first. A null index on either side throws NullPointerException.
	 */
	public int compareTo(AppDataInfo another) {
		return getIndex().compareTo(another.getIndex());
	}

	/**
	 * Bridges the raw Comparable; any argument that is not an AppDataInfo throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object arg0) {
		return compareTo((AppDataInfo) arg0); 
	}



	/**
	 * Needs a non-empty appid_ on the other entry, so two entries with empty ids are never equal;
	 * all other fields are ignored.
	 */
	public boolean equals(Object o) {
		if (o instanceof AppDataInfo) {
			AppDataInfo other = (AppDataInfo) o;
			return StringUtils.isNotEmpty(other.appid_) && this.appid_.equals(other.appid_);
		}
		return false;
	}

	/**
	 * Hashes only appid_, in line with equals; a null id gives 0.
	 */
	public int hashCode() {
		return appid_ == null ? 0 : appid_.hashCode();
	}

	/**
	 * An address starting with "http", which includes "https", is returned as is; anything else is
	 * passed to Global as a relative path. downloadurl must be non-null.
	 */
	public String getDownloadUrl() {
		if (!this.downloadurl.startsWith("http")) {
			return Global.getInstance().getFileDownloadUrl(this.downloadurl);
		} else {
			return this.downloadurl;
		}
	}

	public Integer getIndex() {
		return index;
	}

	public int getModluesCount() {
		return modluesCount;
	}

	public boolean isAndroid() {
		return apptype != null && "2".equals(apptype);
	}

	/**
	 * 判断是否存在Apk文件
	 */
	public boolean isApkExist(Context context) {
		// Only entries flagged waitInstall look for the file; others return false at once.
		if (waitInstall) {
			File file = new File(AppUtils.getAppDirectory(this.appid_)
					+"application.apk");
			if (file.exists() == true) {
				return true;
			}
		}

		return false;
	}

	public boolean isExmobi() {
		return apptype != null && "1".equals(apptype);
	}

	/**
	 * 是否强制更新应用：true
	 */
	public boolean isForcedUpdate() {
		// Null, empty or "2" exit here as not forced; after that only "1" gives true, so "3"
		// returns false.
		if (isNotNeedUpdate()){
			return false;
		}
		return "1".equals(updateflag);
	}

	public boolean isHtml5() {
		return apptype != null && "4".equals(apptype);
	}

	public boolean isLocalHtml5() {
		// True only for html5Module "1"; the default "" gives false.
		return html5Module.equals("1");
	}

	/**
	 * 判断是否不需要更新：默认不需要更新
	 */
	public boolean isNotNeedUpdate() {
		// True for null, empty or "2"; any other value, such as "1" or "3", means an update
		// applies.
		return !StringUtils.isNotEmpty(updateflag) || "2".equals(updateflag);
	}

	/**
	 * 是否为自身的应用
	 */
	public boolean isSelfApp(){
	    return apptype != null && "22".equals(apptype);
    }

	/**
	 * 是否下载第三方应用，即应用存在外链地址
	 */
	public boolean isThirdDownload(){
		// Uses the same prefix test as getDownloadUrl, so it is true exactly when that method
		// returns downloadurl unchanged.
		return downloadurl.startsWith("http");
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setModluesCount(int modluesCount) {
		this.modluesCount = modluesCount;
	}

	/**
	 * A JSONException stops the later puts, and the keys added so far are still returned.
	 */
	public JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("applicationid", appid_);
			object.put("applicationversion", version_);
			object.put("applicationname", name_);
			object.put("applicationtype", apptype);

		} catch (JSONException e) {

		}

		return object;
	}
	
	@Override
	public String toString() {
		return "AppDataInfo [installState=" + installState + ", appid_="
				+ appid_ + ", name_=" + name_ + ", version_=" + version_
				+ ", apptype=" + apptype + ", apppackage=" + apppackage
				+ ", appactivity=" + appactivity + "]";
	}

	/**
	 * 应用类别
	 */
	public enum APP_TYPE {

		/**
		 * EXMOBI应用
		 */
		TYPE_EXMOBI,

		/**
		 * Android应用
		 */
		TYPE_ANDROID,

		/**
		 * Html5应用
		 */
		TYPE_HTML5
	}

	/** 安装状态 */
	public enum INSTALL_STATE {

		/**
		 * 安装
		 */
		INSTALL,

		/**
		 * 更新
		 */
		UPDATE
	}

	/** 更新状态 */
	public enum UPDATE_STATE {

		/**
		 * 全部
		 */
		ALL,

		/**
		 * 新增
		 */
		ADD
	}

}
