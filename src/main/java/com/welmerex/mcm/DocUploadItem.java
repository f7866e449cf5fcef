/*
 * Record of one document upload, mapped to mobark_doc_upload by the afinal @Table annotation. It
 * holds the target folder, local file, owner, size as text, checksum, progress and state. Two
 * items are equal when folder id, folder type and file path match, whatever their progress, state
 * or uuid. So a list lookup such as ArrayList.contains finds the same upload even through a new
 * instance.
 */
package com.welmerex.mcm;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "mobark_doc_upload")
public class DocUploadItem implements Serializable{
	private static final long serialVersionUID = 1L;

	private String folderid;
	
	private String folderType;

	private String fileName;
	
	private String filePath;
	
	private String ownAccount;
	
	private String fileSize;
	
	private Long uuid;
	
	private String createtime;
	
	private String completetime;

	private Long progressCount = 0L;
	
	/**
	 * A primitive int, unlike the Long progressCount; setCurrentProgress unboxes its Integer
	 * argument, so passing null throws NullPointerException.
	 */
	private int currentProgress = 0;
	
	/**
	 * A display string, starting as "%0".
	 */
	private String percentage="%0";
	
	private Integer uploadState = 0;
	
	private String ecid;
	
	private String md5;
	
	private String folderName;
	
	
	private String categoryName;
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof DocUploadItem ){
			DocUploadItem it = (DocUploadItem) o;
			if(it.getFolderid().equals(this.folderid)
					&&it.getFolderType().equals(this.folderType)
					&&it.getFilePath().equals(this.filePath)){
				return true;
			}
		}
		return false;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
	public String getCompletetime() {
		return completetime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public int getCurrentProgress() {
		return currentProgress;
	}
	public String getEcid() {
		return ecid;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public String getFileSize() {
		return fileSize;
	}
	
	public String getFolderName() {
		return folderName;
	}
	public String getFolderType() {
		return folderType;
	}
	public String getFolderid() {
		return folderid;
	}
	public String getMd5() {
		return md5;
	}
	public String getOwnAccount() {
		return ownAccount;
	}
	public String getPercentage() {
		return percentage;
	}
	public Long getProgressCount() {
		return progressCount;
	}
	public Integer getUploadState() {
		return uploadState;
	}
	public Long getUuid() {
		return uuid;
	}
	@Override
	public int hashCode() {
		return super.hashCode();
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
	public void setCurrentProgress(Integer progress) {
		this.currentProgress = progress;
	}
	public void setEcid(String ecid) {
		this.ecid = ecid;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}
	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}
	/**
	 * Overwrites categoryName with the fixed marker "loaded"; setLoadingCategoryName writes
	 * "loading" to the same field.
	 */
	public void setLoadedCategoryName() {
		this.categoryName ="loaded";
	}

	public void setLoadingCategoryName() {
		this.categoryName = "loading";
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setOwnAccount(String ownAccount) {
		this.ownAccount = ownAccount;
	}
	
	
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
	public void setProgressCount(Long progressCount) {
		this.progressCount = progressCount;
	}
	public void setUploadState(Integer uploadState) {
		this.uploadState = uploadState;
	}
	public void setUuid(Long uuid) {
		this.uuid = uuid;
	}
	@Override
	public String toString() {
		return "DocUploadItem [folderid=" + folderid + ", folderType="
				+ folderType + ", filePath=" + filePath + "]";
	}
	
}
