/*
 * Record of one document download, mapped to mobark_doc_download by the afinal @Table annotation.
 * It holds the document and folder identity, the source url, the local path, the size as text,
 * progress counters, the state and a link to the running DocDownloadFileManager. getSizeInByte
 * turns the size text into bytes.
 */
package com.welmerex.mcm;

import com.welmerex.util.AppUtils;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

import org.apache.commons.lang.StringUtils;

@Table(name = "mobark_doc_download")
public class DocDownloadItem implements Serializable {
	private Long uuid;
	private String documentid;
	private String folderId;
	private String folderName;
	private String categoryName;
	private String downloadUrl;
	private String completetime;
	private String ownAccount;
	private String createtime;
	private String documentname;
	private String fileSize;
	private String filePath;
	/**
	 * Both progress counters start at 0 rather than null.
	 */
	private Long progressCount = 0L;
	private Long currentProgress = 0L;
	/**
	 * A display string, starting as "%0".
	 */
	private String percentage = "%0";
	private Integer downloadState = 0;
	private String type;
	/**
	 * The running download for this item, attached through setDownloadFile.
	 */
	private DocDownloadFileManager downloadFile;
	private String path;
	/**
	 * Defaults to 1, while isOpen below defaults to 0.
	 */
	private int  isAesEncry=1;

	private int  isOpen=0;//是否可打开
	
	
	
	public String getCategoryName() {
		return categoryName;
	}

	public String getCompletetime() {
		return completetime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public Long getCurrentProgress() {
		return currentProgress;
	}

	public String getDocumentid() {
		return documentid;
	}
	
	public String getDocumentname() {
		return documentname;
	}
	
	public DocDownloadFileManager getDownloadFile() {
		return downloadFile;
	}

	/**
	 * Boxed, so setDownloadState(null) stores null, and any caller that unboxes it then throws
	 * NullPointerException.
	 */
	public Integer getDownloadState() {
		return downloadState;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFolderId() {
		return folderId;
	}
	
	public String getFolderName() {
		return folderName;
	}

	public int getIsAesEncry() {
		return isAesEncry;
	}
	public int getIsOpen() {
		return isOpen;
	}

	public String getOwnAccount() {
		return ownAccount;
	}

	public String getPath() {
		return path;
	}

	public String getPercentage() {
		return percentage;
	}

	public Long getProgressCount() {
		return progressCount;
	}

	/**
	 * 返回文件大小，单位是１Ｂ
	 * @return
	 */
	public int getSizeInByte() {
		// A null or empty fileSize skips parsing and falls through to 0.
		if(StringUtils.isNotEmpty(fileSize)){
			try {
				// fileSize is read as kilobytes and cut to an int after multiplying:
				// "2.7" gives 2764; an empty or unparsable value gives 0.
				return (int)(AppUtils.parseFloatOrDefault(fileSize, 0.0F)*1024);
			} catch (Exception e) {
				// Any exception during parsing is printed, and 0 is returned.
				e.printStackTrace();
			}
		}
		return 0;
	}

	public String getType() {
		return type;
	}

	public Long getUuid() {
		return uuid;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCompletetime(String completetime) {
		this.completetime = completetime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Accepts null, which replaces the 0 default.
	 */
	public void setCurrentProgress(Long currentProgress) {
		this.currentProgress = currentProgress;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public void setDocumentname(String documentname) {
		this.documentname = documentname;
	}
	
	public void setDownloadFile(DocDownloadFileManager downloadFile) {
		this.downloadFile = downloadFile;
	}
	
	public void setDownloadState(Integer downloadState) {
		this.downloadState = downloadState;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setIsAesEncry(int isAesEncry) {
		this.isAesEncry = isAesEncry;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}




	/**
	 * Overwrites categoryName with the fixed marker "loaded"; this is the same field that
	 * setCategoryName writes.
	 */
	public void setLoadedCategoryName() {
		this.categoryName = "loaded";
	}

	/**
	 * Writes the marker "loading" to the same field.
	 */
	public void setLoadingCategoryName() {
		this.categoryName = "loading";
	}

	public void setOwnAccount(String ownAccount) {
		this.ownAccount = ownAccount;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public void setProgressCount(Long progressCount) {
		this.progressCount = progressCount;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuid(Long uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		return "DownloadMovieItem [progressCount=" + progressCount
				+ ", currentProgress=" + currentProgress + ", downloadState="
				+ downloadState + ", fileSize=" + fileSize + ", documentname="
				+ documentname + ",categoryName=" + categoryName + "]";
	}

}
