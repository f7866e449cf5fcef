/*
 * Parses the download or preview URL reply (message number 1060). On success it copies documenturl
 * and turns the previewurl JSON array into a String array; either field stays null when its key is
 * absent or JSON null.
 */
package com.welmerex.mobiark.mcm.http.event;

import com.welmerex.mobileark.common.http.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class MCMGetPersonDocDownloadUrlOrPreviewUrlRsp extends BaseJsonResponseMsg {

	/**
	 * Not read from the response; the caller records it with setOperatortype.
	 */
	private int operatortype;//作为操作类型的标记返回
	private String documenturl;
	private String[] previewurl;

	public MCMGetPersonDocDownloadUrlOrPreviewUrlRsp() {
		super();
		setMsgno(1060);
	}

	public String getDocumenturl() {
		return documenturl;
	}
	public int getOperatortype() {
		return operatortype;
	}
	public String[] getPreviewurl() {
		return previewurl;
	}
	
	public void init(HttpResponse response) {
		super.init(response);
		if (isOK()) {
			try {
				if(!jso.isNull("documenturl")){
					documenturl =jso.getString("documenturl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Each element is read with getString, so ["u1","u2"] gives a two-element array.
				// If any element fails, previewurl stays null instead of being partly filled.
				if(!jso.isNull("previewurl")){
					try {
						JSONArray jsa = jso.getJSONArray("previewurl");
						String[] array = new String[jsa.length()];
						for(int i=0;i<jsa.length();i++){
							String url = jsa.getString(i);
							array[i] = url;
						}
						previewurl = array;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void setOperatortype(int operatortype) {
		this.operatortype = operatortype;
	}
}
