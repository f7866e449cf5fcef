/*
 * Describes one document in a folder listing, built from server JSON by parseFormJson and then
 * queried through flag checks. Each JSON key is read in its own try block, so one missing key
 * leaves only that field null. Most permission checks treat the exact string "1" as yes and
 * anything else, null included, as no. Parsing does not fill the category field fType; setfType
 * must set it before isShareFolder or isSharePermit can return true. Size arrives as text and is
 * turned into a display string or an integer only when asked.
 */
package com.welmerex.mobileark.net.obj;

import com.welmerex.util.AppUtils;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentList implements Serializable {

	/** 文档是否共享标识 */
	private String isShare;
	private String[] previewurl;
	private String foldername;
	private String fType; // 分类标识：1企业文档，2个人文档 ，3共享文档
	private String documentcreater;
	private String documentdesc;
	private String documentid;
	private String documentname;
	private String documentrole;
	private String downloadflag;
	private String preview;
	private String folderid;
	private String documenturl;
	private String fullpathfoldername;
	private String createtime;
	private String type;
	private String size;

	/**
	 * Category codes stored in fType and in FolderList.type: "1" enterprise, "2" personal, "3"
	 * shared.
	 */
	public enum FILE_TYPE {
		ENTERPRISE("1"), PERSON("2"), SHARE("3");
		private String value;

		private FILE_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}
	}

	/**
	 * 解析文件列表
	 */
	public static DocumentList parseFormJson(JSONObject json) {
		// Returns null for a null json; otherwise it returns an object even when every key fails.
		DocumentList documentList = null;
		if (json != null) {
			documentList = new DocumentList();

			try {
				documentList.setDocumentname(json.getString("documentname"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setDocumentdesc(json.getString("documentdesc"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setDocumentid(json.getString("documentid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setFoldername(json.getString("foldername"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setType(json.getString("type"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setFolderid(json.getString("folderid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setDocumenturl(json.getString("documenturl"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setDownloadflag(json.getString("downloadflag"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setPreview(json.getString("preview"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setCreatetime(json.getString("createtime"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setSize(json.getString("size"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setDocumentrole(json.getString("documentrole"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				documentList.setDocumentcreater(json.getString("documentcreater"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The JSON key is lower-case isshare while the field is isShare; setShareYes and
				// setShareNo later overwrite it with "1" or "0".
				documentList.setIsShare(json.getString("isshare"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Checked with has, so an absent full path leaves the field null without printing
				// a stack trace.
				if (json.has("fullpathfoldername")) {
					documentList.setFullpathfoldername(json.getString("fullpathfoldername"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The array is assigned only after every element converts, so a missing key or a
				// bad element leaves previewurl null rather than half-filled.
				JSONArray jsonArray = json.getJSONArray("previewurl");
				String[] previewurl = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					previewurl[i] = jsonArray.getString(i);
				}
				documentList.setPreviewurl(previewurl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return documentList;
	}

	@Override
	public boolean equals(Object o) {
		// Two documents are equal when their documentid values match, whatever the other fields
		// hold; the argument's id is dereferenced directly, so it must not be null.
		if (o instanceof DocumentList) {
			DocumentList document = (DocumentList) o;
			if (document.getDocumentid().equals(documentid)) {
				return true;
			}
		}
		return false;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDocumentcreater() {
		return documentcreater;
	}

	public String getDocumentdesc() {
		return documentdesc;
	}

	public String getDocumentid() {
		return documentid;
	}

	public String getDocumentname() {
		return documentname;
	}

	public String getDocumentrole() {
		return documentrole;
	}

	public String getDocumenturl() {
		return documenturl;
	}

	public String getDownloadflag() {
		return downloadflag;
	}

	public String getFolderid() {
		return folderid;
	}

	public String getFoldername() {
		return foldername;
	}

	public String getFullpathfoldername() {
		return fullpathfoldername;
	}

	/**
	 * Parses size with a fallback of 0 and passes the number to the shared size formatter; if a
	 * NumberFormatException still escapes, the empty string is returned.
	 */
	public String getNetSize() {
		String memory = "";
		try {
			float s = AppUtils.parseFloatOrDefault(this.size, 0f);
			memory = AppUtils.formatSizeMb(s);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return memory;
	}

	public String getPreview() {
		return preview;
	}

	public String[] getPreviewurl() {
		return previewurl;
	}

	public String getSize() {
		return size;
	}

	/**
	 * A null or empty size skips parsing and yields 0.
	 */
	public int getSizeInByte() {
		int sizeInbyte = 0;
		if (StringUtils.isNotEmpty(size)) {
			try {
				// The product is cast to int, so the fraction is kept until then: "2.7"
				// gives 2764. Values of 2097152 or more clamp to Integer.MAX_VALUE.
				sizeInbyte = (int) (AppUtils.parseFloatOrDefault(size, 0f) * 1024);// 以byte为单位

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sizeInbyte;
	}

	public String getType() {
		return type;
	}

	/**
	 * True only when documentrole is exactly "1"; isPermitDownload and isPreviewPermit below apply
	 * the same rule to downloadflag and preview.
	 */
	public boolean isMorePermit() {
		return StringUtils.isNotEmpty(documentrole) ? "1".equals(documentrole) : false;
	}

	public boolean isPermitDownload() {
		return StringUtils.isNotEmpty(downloadflag) ? "1".equals(downloadflag) : false;
	}

	public boolean isPreviewPermit() {
		return StringUtils.isNotEmpty(preview) ? "1".equals(preview) : false;
	}

	public boolean isShare() {
		return StringUtils.isNotEmpty(isShare) && "1".equals(isShare);
	}

	public boolean isShareFolder() {
		return StringUtils.isNotEmpty(fType) && fType.equals(FILE_TYPE.SHARE.getValue());
	}

	/**
	 * Sharing is allowed only for personal documents, those whose fType holds the PERSON code "2".
	 */
	public boolean isSharePermit() {
		return StringUtils.isNotEmpty(fType) && fType.equals(FILE_TYPE.PERSON.getValue());
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDocumentcreater(String documentcreater) {
		this.documentcreater = documentcreater;
	}

	public void setDocumentdesc(String documentdesc) {
		this.documentdesc = documentdesc;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public void setDocumentname(String documentname) {
		this.documentname = documentname;
	}

	public void setDocumentrole(String documentrole) {
		this.documentrole = documentrole;
	}

	public void setDocumenturl(String documenturl) {
		this.documenturl = documenturl;
	}

	public void setDownloadflag(String downloadflag) {
		this.downloadflag = downloadflag;
	}

	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}

	public void setFoldername(String foldername) {
		this.foldername = foldername;
	}

	public void setFullpathfoldername(String fullpathfoldername) {
		this.fullpathfoldername = fullpathfoldername;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setPreviewurl(String[] previewurl) {
		this.previewurl = previewurl;
	}

	/**
	 * Writes the "0" and "1" codes that isShare reads, so a local change of share state matches
	 * what parsing would produce.
	 */
	public void setShareNo() {
		this.isShare = "0";
	}

	public void setShareYes() {
		this.isShare = "1";
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setfType(String type) {
		this.fType = type;
	}
}
