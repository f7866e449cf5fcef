package com.welmerex.mobileark.net.obj;

import java.util.ArrayList;

/**
 * Detail record for one app. Unlike AppDataInfo, starnumber is a float and screenshoturls a list.
 * Fields default to null, except installedCount "0" and starnumber 0.0.
 */
public class AppDetail {

	private String appcategory;//类别
	private String appcategoryuuid;
	private String appid;
	private String appname;
	private String apptype;//应用类型：1  exmobi   2 android  4 h5应用
	private String artworkurl;
	private String author;
	private String briefdescription;
	private ArrayList commentinfos;//评论（最新的3条评论，json格式数组）
	private String comments;
	/**
	 * Stored raw. Unlike AppDataInfo, nothing here resolves a relative path against the server.
	 */
	private String downloadurl;
	private String filesize;
	private String html5opentype;
	private String html5url;
	private String releasedate;//发布时间
	private ArrayList screenshoturls;//截图
	private String updateflag;//更新类别（1：强制升级；2：免升级；其他值：普通升级）
	private String updatelog;//更新日志
	private String thirdhttpurl;//为http外链地址，
	/**
	 * Rating as a float, 0.0 until set. The setter accepts any value with no range check.
	 */
	private float starnumber;
	private String version;
	/**
	 * 该应用安装的数量
	 */
	public String installedCount = "0";
	
	/**
	 * @return the appcategory
	 */
	public String getAppcategory() {
		return appcategory;
	}
	/**
	 * @return the appcategoryuuid
	 */
	public String getAppcategoryuuid() {
		return appcategoryuuid;
	}
	/**
	 * @return the appid
	 */
	public String getAppid() {
		return appid;
	}
	/**
	 * @return the appname
	 */
	public String getAppname() {
		return appname;
	}
	/**
	 * @return the apptype
	 */
	public String getApptype() {
		return apptype;
	}
	/**
	 * @return the artworkurl
	 */
	public String getArtworkurl() {
		return artworkurl;
	}
	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}
	/**
	 * @return the briefdescription
	 */
	public String getBriefdescription() {
		return briefdescription;
	}
	/**
	 * @return the commentinfos
	 */
	public ArrayList getCommentinfos() {
		// Returns the held list itself, so changes made by the caller show up in this object.
		return commentinfos;
	}
	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * @return the downloadurl
	 */
	public String getDownloadurl() {
		return downloadurl;
	}
	/**
	 * @return the filesize
	 */
	public String getFilesize() {
		return filesize;
	}
	/**
	 * @return the html5opentype
	 */
	public String getHtml5opentype() {
		return html5opentype;
	}
	/**
	 * @return the html5url
	 */
	public String getHtml5url() {
		return html5url;
	}
	/**
	 * 该应用安装的数量
	 * @return the installedCount 
	 */
	public String getInstalledCount() {
		return installedCount;
	}
	/**
	 * @return the releasedate
	 */
	public String getReleasedate() {
		return releasedate;
	}
	/**
	 * @return the screenshoturls
	 */
	public ArrayList getScreenshoturls() {
		// Returns the held list itself, not a copy.
		return screenshoturls;
	}

	public float getStarnumber() {
		return starnumber;
	}

	/**
	 * @return the thirdhttpurl
	 */
	public String getThirdhttpurl() {
		return thirdhttpurl;
	}
	/**
	 * @return the updateflag
	 */
	public String getUpdateflag() {
		return updateflag;
	}
	/**
	 * @return the updatelog
	 */
	public String getUpdatelog() {
		return updatelog;
	}

	public String getVersion() {
		return version;
	}
	/**
	 * Type codes are "1" exmobi, "2" android and "4" h5. A null or any other value makes all three
	 * checks false.
	 */
	public boolean isAndroid(){
		return (apptype!=null&&"2".equals(apptype));
	}

	public boolean isExmobi(){
		return (apptype!=null&&"1".equals(apptype));
	}

	public boolean isHtml5(){
		return (apptype!=null&&"4".equals(apptype));
	}
	/**
	 * @param appcategory the appcategory to set
	 */
	public void setAppcategory(String appcategory) {
		this.appcategory = appcategory;
	}

	/**
	 * @param appcategoryuuid the appcategoryuuid to set
	 */
	public void setAppcategoryuuid(String appcategoryuuid) {
		this.appcategoryuuid = appcategoryuuid;
	}

	/**
	 * @param appid the appid to set
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}
	/**
	 * @param appname the appname to set
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}
	/**
	 * @param apptype the apptype to set
	 */
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
	/**
	 * @param artworkurl the artworkurl to set
	 */
	public void setArtworkurl(String artworkurl) {
		this.artworkurl = artworkurl;
	}
	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * @param briefdescription the briefdescription to set
	 */
	public void setBriefdescription(String briefdescription) {
		this.briefdescription = briefdescription;
	}

	/**
	 * @param commentinfos the commentinfos to set
	 */
	public void setCommentinfos(ArrayList commentinfos) {
		// Stores the caller's list as is, and the caller keeps sharing it.
		this.commentinfos = commentinfos;
	}
	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	/**
	 * @param downloadurl the downloadurl to set
	 */
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	/**
	 * @param filesize the filesize to set
	 */
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	/**
	 * @param html5opentype the html5opentype to set
	 */
	public void setHtml5opentype(String html5opentype) {
		this.html5opentype = html5opentype;
	}
	/**
	 * @param html5url the html5url to set
	 */
	public void setHtml5url(String html5url) {
		this.html5url = html5url;
	}
	/**
	 * 该应用安装的数量
	 * @param installedCount the installedCount to set
	 */
	public void setInstalledCount(String installedCount) {
		this.installedCount = installedCount;
	}
	/**
	 * @param releasedate the releasedate to set
	 */
	public void setReleasedate(String releasedate) {
		this.releasedate = releasedate;
	}
	/**
	 * @param screenshoturls the screenshoturls to set
	 */
	public void setScreenshoturls(ArrayList screenshoturls) {
		// Stores the caller's list as is, with no copy.
		this.screenshoturls = screenshoturls;
	}

	public void setStarnumber(float starnumber){
		this.starnumber = starnumber;
	}	
	/**
	 * @param thirdhttpurl the thirdhttpurl to set
	 */
	public void setThirdhttpurl(String thirdhttpurl) {
		this.thirdhttpurl = thirdhttpurl;
	}
	
	/**
	 * @param updateflag the updateflag to set
	 */
	public void setUpdateflag(String updateflag) {
		// Stored unchecked. Per the field comment, any value besides 1 and 2 means a normal
		// upgrade.
		this.updateflag = updateflag;
	}
	/**
	 * @param updatelog the updatelog to set
	 */
	public void setUpdatelog(String updatelog) {
		this.updatelog = updatelog;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
