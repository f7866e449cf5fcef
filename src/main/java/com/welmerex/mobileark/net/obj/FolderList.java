/*
 * Describes one folder in a document listing, built from JSON by toParseFileFolder and queried
 * through role and type checks. Each key is read separately, so a missing key leaves only that
 * field null. The category field type starts as the enterprise code "1" and changes only through
 * setType, using the codes of DocumentList's FILE_TYPE enum; the share and management checks
 * depend on it.
 */
package com.welmerex.mobileark.net.obj;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderList implements Serializable {
	private String createtime;
	private String folderid;
	private String foldername;
	private String folderparentid;
	private String folderrole;
	private String foldertype;
	/**
	 * The non-null default keeps isManageFolder's type.equals call from failing unless setType is
	 * given null.
	 */
	private String type = DocumentList.FILE_TYPE.ENTERPRISE.getValue(); // 分类标识：1企业文档，2个人文档 ，3共享文档
	private String isShare;

	public static FolderList toParseFileFolder(JSONObject json) {
		FolderList folderList = null;
		if (json == null) {
			return null;
		}
		folderList = new FolderList();
		try {
			folderList.setFolderid(json.getString("folderid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			folderList.setFolderparentid(json.getString("folderparentid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			folderList.setFoldername(json.getString("foldername"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			folderList.setCreatetime(json.getString("createtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			folderList.setFoldertype(json.getString("foldertype"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			folderList.setFolderrole(json.getString("folderrole"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Read from the lower-case key isshare; setShareYes and setShareNo overwrite it with
			// the "1" and "0" codes that isShare checks.
			folderList.setIsShare(json.getString("isshare"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folderList;
	}

	/**
	 * Equality rests on folderid alone; the argument's id is dereferenced, so it must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FolderList) {
			FolderList folder = (FolderList) o;
			if (folder.getFolderid().equals(folderid)) {
				return true;
			}
		}
		return false;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getFolderid() {
		return folderid;
	}

	public String getFoldername() {
		return foldername;
	}

	public String getFolderparentid() {
		return folderparentid;
	}

	public String getType() {
		return type;
	}

	/**
	 * 判断当前文件夹是否是组织文件夹
	 */
	public boolean isDeptFolder() {
		// Only foldertype "0" counts; null, empty or other values return false.
		return StringUtils.isNotEmpty(foldertype) && "0".equals(foldertype);
	}

	/**
	 * 是否可管理
	 */
	public boolean isManageFolder() {
		// Manageable when folderrole is exactly "1", or whenever the folder is personal (type
		// "2"), whatever its role.
		return (StringUtils.isNotEmpty(folderrole) && "1".equals(folderrole))
				|| type.equals(DocumentList.FILE_TYPE.PERSON.getValue());
	}

	public boolean isQxgxPermit() {
		// True only for folderrole "0", the role value opposite to the one isManageFolder accepts.
		return StringUtils.isNotEmpty(folderrole) && "0".equals(folderrole);
	}

	/**
	 * 判断当前文件夹是否是根目录文件夹
	 */
	public boolean isRootFolder() {
		// The id "-1" marks the root; a null or empty id is never the root.
		return StringUtils.isNotEmpty(folderid) && "-1".equals(folderid);
	}

	public boolean isShare() {
		return StringUtils.isNotEmpty(isShare) && "1".equals(isShare);
	}

	public boolean isShareFolder() {
		return StringUtils.isNotEmpty(type) && type.equals(DocumentList.FILE_TYPE.SHARE.getValue());
	}

	public boolean isSharePermit() {
		return StringUtils.isNotEmpty(type) && type.equals(DocumentList.FILE_TYPE.PERSON.getValue());
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}

	public void setFoldername(String foldername) {
		this.foldername = foldername;
	}

	public void setFolderparentid(String folderparentid) {
		this.folderparentid = folderparentid;
	}

	public void setFolderrole(String folderrole) {
		this.folderrole = folderrole;
	}

	public void setFoldertype(String folderType) {
		this.foldertype = folderType;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public void setShareNo() {
		this.isShare = "0";
	}

	public void setShareYes() {
		this.isShare = "1";
	}

	public void setType(String type) {
		this.type = type;
	}
}
