/*
 * Parses the JSON reply to the app-list request (message number 1002) into AppDataInfo objects.
 * After super.init, init checks resultcode through isOK, reads the "hasmore" flag and walks the
 * "applicationinfos" array. Each element goes to parseApp and the result is appended to appList,
 * which callers read through getAppList and isHasMore.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppListRsp extends BaseJsonResponseMsg {
	
	private boolean hasMore = false;
	private ArrayList appList = new ArrayList();
	
	public GetAppListRsp(){
		setMsgno(1002);
	}
	
	/**
	 * Each field is read in its own try, so a missing or mistyped key leaves only that field at
	 * its default while the rest still fill in.
	 */
	private AppDataInfo parseApp(JSONObject jsonObj){
		
		AppDataInfo app = new AppDataInfo();
		try {
			app.appid_ = jsonObj.getString("appid");
		} catch (JSONException e) {
		}
		
		try {
			app.name_ = jsonObj.getString("appname");
			
		} catch (JSONException e) {
		}
		
		try {
			app.serversion_ = jsonObj.getString("version");
			
		} catch (JSONException e) {
		}
		
		try {
			String size =  jsonObj.getString("filesize");
			// A size of "0.0" counts as unknown: the description becomes empty, the block below is
			// skipped and appSize_ keeps its default. For "12.5", appSize_ becomes 12 because the
			// float is truncated, and the description is rebuilt by formatSizeKb from 12.5.
			if (size.equals("0.0"))
			{
				app.appSizeDescription_ = "";
			}
			else
			{
				app.appSizeDescription_ = size;
			}
			
			if (app.appSizeDescription_ != null && app.appSizeDescription_.length() > 0)
			{
				float sizef = AppUtils.parseFloatOrDefault(app.appSizeDescription_, 0.0F);
				app.appSize_ = (int)sizef;
				app.appSizeDescription_ = AppUtils.formatSizeKb(sizef);
			}
			
		} catch (JSONException e) {
		}
		
		try {
			app.downloadurl = jsonObj.getString("downloadurl");
			
		} catch (JSONException e) {
		}
		
		try {
			app.artworkurl = jsonObj.getString("artworkurl");
			
		} catch (JSONException e) {
		}
		
		try {
			app.updateflag=jsonObj.getString("updateflag");
		} catch (JSONException e) {
		}
		
		try {
			app.apptype=jsonObj.getString("apptype");
			// Only an apptype of exactly "2" marks the app as waiting for install.
			if (app.apptype.equals("2")){
				app.waitInstall = true;
			}
		} catch (JSONException e) {
		}
		
		try {
			app.starnumber = jsonObj.getString("starnumber");
		} catch (JSONException e) {
		}
		
		try {
			app.installedCount = jsonObj.getString("installedcount");
		} catch (JSONException e) {
		}
		
		return app;
		
	}
	
	

	public ArrayList getAppList() {
		return appList;
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		LogUtil.log("GetAppListRsp",strResult);
		
		if(isOK()){
			try {
				String hasmoreStr = jso.getString("hasmore");
			// Only the string "1" sets hasMore. A missing key throws and is printed, yet the list
			// below is still parsed because it has its own try.
			if(StringUtils.isNotEmpty(hasmoreStr) && "1".equals(hasmoreStr)){
				this.hasMore=true;
			}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				JSONArray jaindex = jso.getJSONArray("applicationinfos");
				// If one element fails, the loop stops, but the apps added before it stay in
				// appList.
				for (int i = 0; i < jaindex.length(); i++) {
					JSONObject jo = jaindex.getJSONObject(i);
					AppDataInfo o =parseApp(jo);
					appList.add(o);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isOK() {
		// Success is a resultcode of exactly "0"; any other code makes init skip all parsing.
		return "0".equals(resultcode);
	}


	public boolean isHasMore() {
		return hasMore;
	}

	

}
