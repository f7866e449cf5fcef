/*
 * Describes one document upload request to the upload endpoint (the log-upload event code),
 * carrying its metadata entirely in headers rather than a body. Callers set the file id, name,
 * length, chunk index, type and folder fields, then call getHttpReqHead. That method appends
 * connection, file and device headers plus a Base64 param header that getParam builds from the
 * folder details and the PersonInfo credentials given to the constructor. Unlike the other events
 * it does not call the base header method, so no Cookie or User-Agent header is added here.
 */
package com.welmerex.mobiark.mcm.http.event;

import android.content.Context;

import com.welmerex.mobiark.mcm.DocumentInfo;
import com.welmerex.mobiark.mcm.PersonInfo;
import com.welmerex.mobileark.model.AppConstant;

import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MCMDocUploadEvent extends BaseRequest {

	public static final String type_document = "document";
	public MCMDocUploadEvent(PersonInfo ali) {
		super(EVE_LOGFILEUPLOAD);
		settings = ali;
		// fileid, fileName, type and index start as empty strings, so their header values are not
		// null before the setters run; fileName in particular is read with getBytes.
		fileid = fileName = type = index = "";
	}
	public String fileName;
	private String filePath;
	private String folderid;
	private String foldername;
	private String foldertype;
	private PersonInfo settings;
	public String fileid;
	public String index;
	public long length;
	public String type;
	/**
	 * Produces the Base64 of JSON shaped as {"type":"document","param":{...}}. Each put has its
	 * own catch, so one failure does not drop the other keys.
	 */
	private String getParam(){
		StringBuffer sb = new StringBuffer();
		
		JSONObject jso = new JSONObject();
		
		try {
			jso.put("type", type_document);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsob = new JSONObject();
		// With no foldertype, neither folderid nor the app fields are written, and the foldertype
		// put below stores nothing because org.json removes a key put with a null value.
		if(foldertype!=null){
			// Share folders also carry fixed appid and appname values; every other non-null folder
			// type gets only folderid.
			if(DocumentInfo.FILE_TYPE.SHARE.getValue().equals(foldertype)){
				try {
					jsob.put("folderid", folderid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					jsob.put("appid", "im");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					jsob.put("appname", "即时通讯");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				try {
					jsob.put("folderid", folderid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	
		try {
			jsob.put("ecid", settings.getEcid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsob.put("password", settings.getPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsob.put("loginid", settings.getLoginid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsob.put("foldertype", foldertype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsob.put("token", settings.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jso.put("param", jsob);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] bytes = sb.append(jso.toString()).toString().getBytes();
		bytes = Base64.encodeBase64(bytes);
		String s = new String(bytes);
		return s;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public String getFileid() {
		return fileid;
	}
	
	public String getFolderid() {
		return folderid;
	}
	
	public String getFoldername() {
		return foldername;
	}
	
	public String getFoldertype() {
		return foldertype;
	}
	
	public ArrayList getHttpReqHead(PersonInfo ali, Context context) {
		headList.add(new BasicHeader("Connection", "close"));
		headList.add(new BasicHeader("fileid", fileid));
		headList.add(new BasicHeader("length", length+""));
		headList.add(new BasicHeader("index", index));	
		// The file name is Base64-encoded with chunking off, so the header value has no line
		// breaks; for example, "a.txt" becomes "YS50eHQ=".
		byte[] bytes = fileName.getBytes();
		bytes = Base64.encodeBase64(bytes,false);
		String s = new String(bytes);
		headList.add(new BasicHeader("fileName", s));
		headList.add(new BasicHeader("type", type));
		headList.add(new BasicHeader("Content-Type", "application/octet-stream"));
		// The esn header takes the value AppConstant.getImei returns for the supplied context.
		headList.add(new BasicHeader("esn", AppConstant.getImei(context)));
		headList.add(new BasicHeader("param", getParam()));
		return headList;
	}
	public String getIndex() {
		return index;
	}
	public long getLength() {
		return length;
	}
	public String getType() {
		return type;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	
	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}
	
	public void setFoldername(String foldername) {
		this.foldername = foldername;
	}
	public void setFoldertype(String foldertype) {
		this.foldertype = foldertype;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public void setLength(long length) {
		this.length = length;
	}
	
	public void setType(String type) {
		this.type = type;
	}
}
