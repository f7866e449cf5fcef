package com.welmerex.mobiark.mcm;

import com.welmerex.util.AppUtils;

import org.json.JSONObject;

/**
 * Holds one document entry from the server. Every field keeps the raw string taken from the JSON.
 */
public class DocumentInfo {
	private String createtime;
	private String documentcreater;
	private String documentdesc;
	private String documentid;
	private String documentname;
	private String downloadflag;
	private String folderid;
	private String preview;
	private String size;
	private String type;

	/**
	 *  文档类型 
	 *  1:企业文档 
	 *  2:个人文档
	 *  3:分享文档
	 *
	 */
	public enum FILE_TYPE {
		
		/** 企业文档 */
		ENTERPRISE("1"),	
		
		/**个人文档*/
		PERSON("2"),
		
		/**共享文档*/
		SHARE("3");
		
		/**
		 * This is the code string for the document type, e.g. PERSON carries "2".
		 */
		private String value;
		
		private FILE_TYPE(String value) {
			this.value = value;
		}
		
		public String getValue(){
			return value;
		}
	}
	
	/**
	 * Returns null only when json is null. Each key is read in its own try block, so a missing key
	 * leaves just that field null and the other fields are still filled. org.json getString throws
	 * JSONException for a missing key.
	 */
	public static DocumentInfo parseFormJson(JSONObject json) {
        DocumentInfo documentInfo = null;
        if (json != null) {
            documentInfo = new DocumentInfo();
            try {
                documentInfo.setDocumentname(json.getString("documentname"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setDocumentdesc(json.getString("documentdesc"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setDocumentid(json.getString("documentid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setType(json.getString("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setFolderid(json.getString("folderid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setDownloadflag(json.getString("downloadflag"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setPreview(json.getString("preview"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setCreatetime(json.getString("createtime"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setSize(json.getString("size"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                documentInfo.setDocumentcreater(json.getString("documentcreater"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return documentInfo;
    }
	
	/**
	 * This is always false for a document.
	 */
	public boolean isShareFolder() {
        return false;
    }

    /**
     * Download is permitted only when downloadflag is exactly "1". A null or any other value gives
     * false.
     */
    public boolean isPermitDownload() {
        return downloadflag != null ? "1".equals(downloadflag) : false;
    }

    /**
     * Preview follows the same rule: it is allowed only for "1".
     */
    public boolean isPreviewPermit() {
        return preview != null ? "1".equals(preview) : false;
    }
    
    /**
     * Returns an empty string when parsing size throws NumberFormatException. Otherwise it returns
     * the text from AppUtils.formatSizeKb.
     */
    public String getNetSize() {
        String netSize = "";
        try {
            netSize = AppUtils.formatSizeKb(AppUtils.parseFloatOrDefault(size, 0.0f));
        }catch(NumberFormatException e) {
        	e.printStackTrace();
        }
        return netSize;
    }
    
    /**
     * The parsed float is multiplied by 1024 and then cut to an int, so "2.7" gives 2.7 * 1024 =
     * 2764. A null size, or any exception while parsing, gives 0.
     */
    public int getSizeInByte() {
    	if (size != null) {
    		try {
    	    	return (int)(AppUtils.parseFloatOrDefault(size, 0.0f) * 1024);
    		}catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return 0;
    }
    
    /**
     * Equality depends on documentid alone. All other fields are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof DocumentInfo) {
            DocumentInfo fileInfo = (DocumentInfo)object;
            return fileInfo.getDocumentid().equals(documentid);
        }
        return false;
    }
	
	/**
	 * @return the createtime
	 */
	public String getCreatetime() {
		return createtime;
	}
	/**
	 * @return the documentcreater
	 */
	public String getDocumentcreater() {
		return documentcreater;
	}
	/**
	 * @return the documentdesc
	 */
	public String getDocumentdesc() {
		return documentdesc;
	}
	/**
	 * @return the documentid
	 */
	public String getDocumentid() {
		return documentid;
	}
	/**
	 * @return the documentname
	 */
	public String getDocumentname() {
		return documentname;
	}
	/**
	 * @return the downloadflag
	 */
	public String getDownloadflag() {
		return downloadflag;
	}
	/**
	 * @return the folderid
	 */
	public String getFolderid() {
		return folderid;
	}
	/**
	 * @return the preview
	 */
	public String getPreview() {
		return preview;
	}
	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param createtime the createtime to set
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * @param documentcreater the documentcreater to set
	 */
	public void setDocumentcreater(String documentcreater) {
		this.documentcreater = documentcreater;
	}
	/**
	 * @param documentdesc the documentdesc to set
	 */
	public void setDocumentdesc(String documentdesc) {
		this.documentdesc = documentdesc;
	}
	/**
	 * @param documentid the documentid to set
	 */
	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}
	/**
	 * @param documentname the documentname to set
	 */
	public void setDocumentname(String documentname) {
		this.documentname = documentname;
	}
	/**
	 * @param downloadflag the downloadflag to set
	 */
	public void setDownloadflag(String downloadflag) {
		this.downloadflag = downloadflag;
	}
	/**
	 * @param folderid the folderid to set
	 */
	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}
	/**
	 * @param preview the preview to set
	 */
	public void setPreview(String preview) {
		this.preview = preview;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
}
