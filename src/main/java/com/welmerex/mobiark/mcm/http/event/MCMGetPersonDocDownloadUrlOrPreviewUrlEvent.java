/*
 * Asks the client endpoint for a document's download or preview URL. The caller sets documentid
 * and picks setDownloadOp or setPreviewOp; the JSON body then carries those values with version
 * 3.0 and type, and the headers are the base set plus the cmd header for this operation.
 */
package com.welmerex.mobiark.mcm.http.event;

import android.content.Context;

import com.welmerex.mobiark.mcm.PersonInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MCMGetPersonDocDownloadUrlOrPreviewUrlEvent extends BaseRequest {

	public MCMGetPersonDocDownloadUrlOrPreviewUrlEvent() {
		super(EVE_GETDOCDOWNLOADURLORPREVIEWURL);
	}

	private String documentid;
	private String operatortype;//区分操作 1：下载 2：预览
	/**
	 * type defaults to "2" unless setType is called. operatortype has no default, so if neither op
	 * setter is called it is null and org.json leaves the key out of the body.
	 */
	private String type = "2";
	
	public void setDownloadOp(){
		operatortype = "1";
	}
	public void setPreviewOp(){
		operatortype = "2";
	}
	
	@Override
	public String getHttpReqBody() {
		StringBuffer sb = new StringBuffer();
		JSONObject jso = new JSONObject();
		
		try {
			jso.put(PROPERTY_VERSION, "3.0");
			jso.put("documentid", documentid);
			jso.put("operatortype", operatortype);
			jso.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.append(jso.toString()).toString();
	}
	
	public ArrayList getHttpReqHead(PersonInfo ali, Context context) {
		// The base method runs first, so the common headers precede cmd in the shared list.
		super.getHttpReqHead(ali, context);
		headList.add(new BasicHeader(PROPERTY_CMD,"GETDOCDOWNLOADURLORPREVIEWURLTOTHIRD"));
		return headList;
	}
	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
