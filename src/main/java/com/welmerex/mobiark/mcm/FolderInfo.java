/*
 * Holds one folder's fields as parsed from a JSON object, kept as strings. toParseFileFolder fills
 * them key by key, so a bad or absent key only leaves that field null. The folder kind is derived
 * from foldertype and folderid. Equality compares folderid alone.
 */
package com.welmerex.mobiark.mcm;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类表示单个文件夹对象
 */
public class FolderInfo implements Serializable {
	private static final long serialVersionUID = -7364150319919295637L;

	/** 文件夹类型 0：部门文件夹 */
	private String foldertype;

	/** 目录标识 */
	private String folderid;

	/** 主题目录名称 */
	private String foldername;

	/** 创建时间 */
	private String createtime;
	
	/** 父文件夹标识 */
	private String folderparentid;

	/**
	 * 解析JsonObject文件夹对象 构建
	 */
	public static FolderInfo toParseFileFolder(JSONObject folderJson) {
		// A null object gives null rather than an empty folder, so callers must check the result.
		if (folderJson == null) {
			return null;
		}
		FolderInfo folder = new FolderInfo();
		// Each key is read in its own try, so a missing key is logged, leaves only that field
		// null, and parsing goes on with the next key.
		try {
			folder.setFolderid(folderJson.getString("folderid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			folder.setFolderparentid(folderJson.getString("folderparentid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			folder.setFoldername(folderJson.getString("foldername"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			folder.setCreatetime(folderJson.getString("createtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			folder.setFoldertype(folderJson.getString("foldertype"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return folder;
	}

	/**
	 * These three checks return fixed values and look at no field.
	 */
	public boolean isShareFolder() {
		return false;
	}

	public boolean isManageFolder() {
		return true;
	}

	/**
	 * A department folder is one whose foldertype is exactly "0"; null or any other value gives
	 * false.
	 */
	public boolean isDeptFolder() {
		return foldertype != null ? "0".equals(foldertype) : false;
	}

	/**
	 * The root is the folder whose folderid is "-1"; a null id gives false.
	 */
	public boolean isRootFolder() {
		return folderid != null ? "-1".equals(folderid) : false;
	}
	
	/**
	 * Only folderid is compared, so two folders with the same id but different names or types
	 * count as equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof FolderInfo) {
			FolderInfo folder = (FolderInfo) object;
			return folder.getFolderid().equals(folderid);
		}
		return false;
	}

	public boolean isSharePermit() {
		return true;
	}

	/**
	 * @return the folderid
	 */
	public String getFolderid() {
		return folderid;
	}

	/**
	 * @return the foldername
	 */
	public String getFoldername() {
		return foldername;
	}

	/**
	 * @return the createtime
	 */
	public String getCreatetime() {
		return createtime;
	}

	/**
	 * @return the folderparentid
	 */
	public String getFolderparentid() {
		return folderparentid;
	}

	/**
	 * @param foldertype
	 *            the foldertype to set
	 */
	public void setFoldertype(String foldertype) {
		this.foldertype = foldertype;
	}

	/**
	 * @param folderid
	 *            the folderid to set
	 */
	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}

	/**
	 * @param foldername
	 *            the foldername to set
	 */
	public void setFoldername(String foldername) {
		this.foldername = foldername;
	}

	/**
	 * @param createtime
	 *            the createtime to set
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * @param parentid
	 *            the folderparentid to set
	 */
	public void setFolderparentid(String parentid) {
		this.folderparentid = parentid;
	}
}
