/*
 * Parses a folder listing reply (message number 1059) into two lists: folders through
 * FolderInfo.toParseFileFolder and documents through DocumentInfo.parseFormJson. Both lists are
 * filled in init only when resultcode is exactly "0". Each array is parsed in its own try, so a
 * failure in documentlist does not undo folders already added.
 */
package com.welmerex.mobiark.mcm.http.event;

import com.welmerex.mobiark.mcm.DocumentInfo;
import com.welmerex.mobiark.mcm.FolderInfo;
import com.welmerex.mobileark.common.http.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCMGetPersonDocumentListRsp extends BaseJsonResponseMsg {
	
	/**
	 * Both lists are created with the object and never cleared; init only appends to them.
	 */
	private ArrayList fList = new ArrayList();
	private ArrayList dList = new ArrayList();
	
	public MCMGetPersonDocumentListRsp() {
		super();
		setMsgno(1059);
	}

	private void toParseFileFolder() throws JSONException{
		JSONArray  ja = jso.getJSONArray("folderlist");
		// If an entry fails to parse, the exception leaves the loop and reaches init's catch;
		// entries added before it stay, and the rest of that array is skipped.
		for(int i = 0; i < ja.length(); i++) {
			JSONObject sub_jObject = ja.getJSONObject(i);
			
			if(sub_jObject != null){
				FolderInfo info = FolderInfo.toParseFileFolder(sub_jObject);
				fList.add(info);
			}
		}
	}
	
	private void toParseFilelist() throws JSONException{
		JSONArray  ja = jso.getJSONArray("documentlist");
		for(int i = 0; i < ja.length(); i++) {
			JSONObject sub_jObject = ja.getJSONObject(i);
			if(sub_jObject != null){
				DocumentInfo fi= DocumentInfo.parseFormJson(sub_jObject);
				dList.add(fi);
			}
		}
	}

	public ArrayList getDocumentList() {
		return dList;
	}
	public ArrayList getFolderList() {
		return fList;
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		// isOK here is the override below, so anything other than "0" leaves both lists empty.
		if (isOK()) {
			
			//{"documentlist":[],"folderlist":[{},],"resultcode":"0"}
			try {
				if(!jso.isNull("folderlist"))
					toParseFileFolder();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if(!jso.isNull("documentlist"))
					toParseFilelist();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 只有 resultcode 为 "0" 时才算成功
	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}
}
