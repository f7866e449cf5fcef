/*
 * Holds one app's download record, stored in the mobark_appdownload table through the afinal
 * annotation and also serializable, together with its progress, state and size fields. Type checks
 * read apptype as a code: "1" (the default) for isExmobi, "2" for isAndroid and "4" for isHtml5. A
 * type_ of "1" marks a third-party download, and an isInstall of 1 marks an installed app. equals
 * identifies a record by appid_ plus apptype and ignores version, path and progress.
 */
package com.welmerex.mobileark.biz.app;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

import org.apache.commons.lang.StringUtils;

@Table(name = "mobark_appdownload")
public class AppDownloadItem implements Serializable {

    /**
     * Fixed serialization id; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 8091238077736144186L;

    private String appid_;

    private String name_;

    private String version_;
    /**
     * 下载地址
     */
    private String downloadurl;
    /**
     * 应用类型
     */
    private String apptype = "1";
    /**
     * 默认图标
     */
    private String defaultSrc_;
    /**
     * 文件下载后的路径，包含文件名
     */
    private String filePath;
    /*
     * 本次文件计算用
     */
    private long progressCount = 0;
    /*
     * 下载进度
     */
    private long currentProgress = 0;
    /*
     * 下载状态
     */
    private int downloadState = 0;
    
    /**
     * Numeric size kept next to appSizeDescription_; the two are set separately and nothing here
     * keeps them in step.
     */
    private int appSize_;
    
    private String appSizeDescription_;
    
    private String apprule;
    
    private DownloadFile downloadFile;
    
    /**
     * Primitive field, while setUuid takes a boxed Long.
     */
    private long uuid;
    
    /**
     * Percentage text starting as "%0"; it is a plain string that nothing in this class derives
     * from currentProgress or progressCount.
     */
    private String percentage = "%0";
    
    private String fileSize;

    private int isInstall=0;//成功：1
    
    private String apppackage;
    
    private String type_;// 1====第三方应用
    /**
     * Holds an ordinal of AppDataInfo.INSTALL_STATE, so reordering that enum's constants changes
     * the meaning of stored values.
     */
    private int install_state=0;
    /**
     * Starts at the ordinal of UPDATE_STATE.ALL and depends on enum order in the same way.
     */
    private int update_State = AppDataInfo.UPDATE_STATE.ALL.ordinal();
    
    public String getAppSizeDescription_() {
        return appSizeDescription_;
    }

    public void setAppSizeDescription_(String appSizeDescription_) {
        this.appSizeDescription_ = appSizeDescription_;
    }

    public String getName_() {
        return name_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public String getVersion_() {
        return version_;
    }

    public void setVersion_(String version_) {
        this.version_ = version_;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getDefaultSrc_() {
        return defaultSrc_;
    }

    public void setDefaultSrc_(String defaultSrc_) {
        this.defaultSrc_ = defaultSrc_;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(long progressCount) {
        this.progressCount = progressCount;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getAppid_() {
        return appid_;
    }

    public void setAppid_(String appid_) {
        this.appid_ = appid_;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }
    
    public int getAppSize_() {
        return appSize_;
    }

    public void setAppSize_(int appSize_) {
        this.appSize_ = appSize_;
    }

    /**
     * True only when install_state equals the ordinal of INSTALL_STATE.UPDATE; the default 0
     * matches only if UPDATE is the first constant.
     */
    public boolean isExmobiUpdate() {
        if(install_state==AppDataInfo.INSTALL_STATE.UPDATE.ordinal()){
            return true;
        }
        return false;
    }
    
    
    /**
     * Because apptype defaults to "1", a new item reports true here until setApptype changes it.
     */
    public boolean isExmobi() {
        if (apptype != null && "1".equals(apptype)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAndroid() {
        if (apptype != null && "2".equals(apptype)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHtml5() {
        if (apptype != null && "4".equals(apptype)) {
            return true;
        } else {
            return false;
        }
    }

    public String getApprule() {
        return apprule;
    }

    public void setApprule(String apprule) {
        this.apprule = apprule;
    }




    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(DownloadFile downloadFile) {
        this.downloadFile = downloadFile;
    }
    /**
     * Only the argument's appid_ and apptype are checked for emptiness, so a record with either
     * one empty never equals anything, not even itself. For example, ("10","1") equals ("10","1")
     * but not ("10","2").
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof AppDownloadItem) {
            AppDownloadItem item = (AppDownloadItem) o;
            if (StringUtils.isNotEmpty(item.appid_)
                    && StringUtils.isNotEmpty(item.apptype)) {
                if (item.appid_.equals(appid_)
                        && item.apptype.equals(apptype)) {
                    isEqual = true;
                }
            }
        }
        return isEqual;
    }

    public long getUuid() {
        return uuid;
    }

    /**
     * The Long is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }
    
    public String getPercentage() {
        return percentage;
    }
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
    public int getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }
    /**
     * True only for exactly 1, the value setIsInstall records on success; any other number counts
     * as not installed.
     */
    public boolean isInstall() {
        if (1 ==isInstall) {
            return true;
        } else {
            return false;
        }
    }

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

    public String getApppackage() {
        return apppackage;
    }

    public void setApppackage(String apppackage) {
        this.apppackage = apppackage;
    }

    public String getType_() {
        return type_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }

	/**
	 * True only when type_ is "1", the value setThirdDownload writes; only setType_ can change it
	 * back.
	 */
	public boolean isThirdDownload() {
		if(StringUtils.isNotEmpty(type_)  && "1".equals(type_)){
			return true;
		}else{
			return false;
		}
	}
	
	public void setThirdDownload(){
		this.type_ = "1"; 
	}

    public int getInstall_state() {
        return install_state;
    }

    public void setInstall_state(int install_state) {
        this.install_state = install_state;
    }

    public int getUpdate_State() {
        return update_State;
    }

    public void setUpdate_State(int update_State) {
        this.update_State = update_State;
    }
	
}
