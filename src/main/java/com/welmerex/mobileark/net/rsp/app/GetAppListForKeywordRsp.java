/*
 * Parses the reply to message 1036, a keyword search, into a page of AppDataInfo entries plus a
 * has-more flag. init acts only on resultcode "0": it reads "hasmore", then maps each element of
 * "applicationinfos" through parseApp into appList. parseApp fills a fresh object field by field,
 * each in its own try block, so a missing key leaves that field at its default. It reads fewer
 * keys than the category parser, with no description, screenshots, component flag or comments.
 */
package com.welmerex.mobileark.net.rsp.app;

import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppListForKeywordRsp extends BaseJsonResponseMsg {

	private boolean hasMore = false;
	private ArrayList appList = new ArrayList();
	public GetAppListForKeywordRsp() {
		super();
		setMsgno(1036);
	}

	@Override
	public boolean isOK() {
		String code = this.resultcode;
		if ("0".equals(code))
			return true;
		return false;
	}

	@Override
	public void init(HttpResponse http) {
		super.init(http);
		Log.d("GetAppListForKeywordRsp", strResult);
		if (isOK()) {
			try{
				String listhasmore = jso.getString("hasmore");
				if (StringUtils.isNotEmpty(listhasmore)) {
					// Only the exact text "1" sets hasMore.
					if ("1".equals(listhasmore)) {
						hasMore = true;
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			try {
				// A missing array or a non-object element stops the loop; apps already added stay
				// in the list.
				JSONArray appdetails = jso.getJSONArray("applicationinfos");
				for (int i = 0; i < appdetails.length(); i++) {
					JSONObject obj = appdetails.getJSONObject(i);
					AppDataInfo appDataInfo = parseApp(obj);
					appList.add(appDataInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private AppDataInfo parseApp(JSONObject json) {
		AppDataInfo app = new AppDataInfo();
		try {
			app.appid_ = json.getString("appid");
		} catch (JSONException e) {
		}

		try {
			app.name_ = json.getString("appname");
		} catch (JSONException e) {
		}

		try {
			app.serversion_ = json.getString("version");
		} catch (JSONException e) {
		}
		try {
			app.authorText_=json.getString("author");
		} catch (JSONException e) {
		}

		try {
			app.updatelog = json.getString("updatelog");
		} catch (JSONException e) {
		}

		try {
			app.date_ = json.getString("releasedate");
		} catch (JSONException e) {
		}
		try {
			String size = json.getString("filesize");
			if(size.equals("0.0")) {
				app.appSizeDescription_ = "";
			}
			else {
				app.appSizeDescription_ = size;
			}
			
			// For text other than "0.0", e.g. "512", the description becomes the formatSizeKb
			// text. appSize_ is not set here, so it keeps its default.
			if(app.appSizeDescription_ != null && app.appSizeDescription_.length() > 0) {
				float atofsize= AppUtils.parseFloatOrDefault(app.appSizeDescription_, 0.0F);
				app.appSizeDescription_ = AppUtils.formatSizeKb(atofsize);
			}
		} catch (JSONException e) {
		}
		try {
			app.downloadurl = json.getString("downloadurl");
		} catch (JSONException e) {
		}
		try {
			app.artworkurl = json.getString("artworkurl");
		} catch (JSONException e) {
		}

		try {
			app.updateflag = json.getString("updateflag");
		} catch (JSONException e) {
		}

		try {
			app.apptype = json.getString("apptype");
			
			// apptype "2" marks the app as waitInstall.
			if(app.apptype.equals("2"))
			{
				app.waitInstall = true;
			}
		} catch (JSONException e) {
		}

		try {
			// The package name is trimmed, so surrounding whitespace is dropped.
			app.apppackage = json.getString("apppackage").trim();
		} catch (JSONException e) {
		}

		try {
			app.appactivity = json.getString("appactivity");
		} catch (JSONException e) {
		}
		try {
			app.starnumber = json.getString("starnumber");
		}
		catch(JSONException e){
		}
		try {
			app.installedCount = json.getString("installedcount");
		}
		catch(JSONException e) {
		}

		return app;
	}
	
	public ArrayList getAppList() {
		return appList;
	}
	public boolean isHasMore() {
		return hasMore;
	}

}
