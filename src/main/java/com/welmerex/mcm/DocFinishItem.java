/*
 * Plain record of a finished document download, mapped to mobark_doc_finish by the afinal @Table
 * annotation. It holds only strings, which are set and read through its accessors with no checks
 * or conversion.
 */
package com.welmerex.mcm;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "mobark_doc_finish")
public class DocFinishItem implements Serializable {
	private String documentid;
	private String folderId;
	private String folderName;
	private String downloadUrl;
	private String documentname;
	private String filePath;
	/**
	 * Kept as raw text; unlike DocDownloadItem, nothing here converts it to bytes.
	 */
	private String fileSize;
	private String ownAccount ;
	private String type;
	private String ecid; 
	/**
	 * A field separate from type; getfType and setfType read and write only this one.
	 */
	private String fType;
	
	public String getDocumentid() {
		return documentid;
	}
	
	

	public String getDocumentname() {
		return documentname;
	}



	public String getDownloadUrl() {
		return downloadUrl;
	}


	public String getEcid() {
		return ecid;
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
	
	
	public String getOwnAccount() {
		return ownAccount;
	}


	public String getType() {
		return type;
	}
	
	public String getfType() {
		return fType;
	}
	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}



	public void setDocumentname(String documentname) {
		this.documentname = documentname;
	}



	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setEcid(String ecid) {
		this.ecid = ecid;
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
	
	
	public void setOwnAccount(String ownAccount) {
		this.ownAccount = ownAccount;
	}






	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Writes fType even though the parameter is named type; the type field is left unchanged.
	 */
	public void setfType(String type) {
		this.fType = type;
	}
}
