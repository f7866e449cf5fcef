/*
 * Parses the reply to message 1037 into a page of AppDataInfo entries for one category plus a
 * has-more flag. After the base class fills resultcode and jso, init acts only on resultcode "0".
 * It reads "hasmore", then turns each element of "applicationinfos" into an AppDataInfo through
 * parseApp and appends it to appList. parseApp starts from an empty object and fills each field in
 * its own try block, so a missing key leaves that field at its default. getAppList and isHasMore
 * return the collected state.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.util.LogUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppListByCategoryRsp extends BaseJsonResponseMsg {
	
	private boolean hasMore = false;
	private ArrayList appList = new ArrayList();
	public GetAppListByCategoryRsp() {
		super();
		setMsgno(1037);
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
		LogUtil.log("GetAppListByCategoryRsp", strResult);
		if (isOK()) {
			try{
				String listhasmore = jso.getString("hasmore");
				if (StringUtils.isNotEmpty(listhasmore)) {
					// Only the exact text "1" sets hasMore; anything else leaves it false.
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
		// Unlike the details parser, this never returns null; every element yields an object even
		// if all its keys are missing.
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
			// Only serversion_ is set here; version_ keeps its default.
			app.serversion_ = json.getString("version");
		} catch (JSONException e) {
		}

		try {
			app.description_= json.getString("briefdescription");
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
		
		try{
			// Each element of an array is taken as one URL. For example, ["a.png","b.png"] gives
			// {"a.png","b.png"}. A text value has brackets and quotes stripped before splitting on
			// commas. "[]" or empty text leaves screenshoturls unset.
			JSONArray screenshotarray = json.optJSONArray("screenshoturls");
			if (screenshotarray != null) {
				if (screenshotarray.length() > 0) {
					String[] urls = new String[screenshotarray.length()];
					for (int j = 0; j < urls.length; j++) {
						urls[j] = screenshotarray.getString(j);
					}
					app.screenshoturls = urls;
				}
			} else {
				// A missing key makes getString throw, and the catch below leaves screenshoturls
				// unset. Split parts are not trimmed, so "a.png, b.png" gives " b.png" with a
				// leading space.
				String screenshoturl = json.getString("screenshoturls");	
				screenshoturl=screenshoturl.replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
				if(StringUtils.isNotEmpty(screenshoturl)){
					 app.screenshoturls= screenshoturl.split(",");
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}

		try {
			app.date_ = json.getString("releasedate");
		} catch (JSONException e) {
		}
		try {
			String size = json.getString("filesize");
			// "0.0" clears the description so no size text is kept; for other text, e.g. "512",
			// appSize_ becomes 512 and the description is replaced by the formatSizeKb text. Text
			// that cannot be parsed becomes 0 through the default.
			if(size.equals("0.0")) {
				app.appSizeDescription_ = "";
			}
			else {
				app.appSizeDescription_ = size;
			}
			
			if(app.appSizeDescription_ != null && app.appSizeDescription_.length() > 0) {
				float atofsize= AppUtils.parseFloatOrDefault(app.appSizeDescription_, 0.0F);
				app.appSize_ = (int)atofsize;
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
			
			// apptype "2" marks the app as waitInstall; other values leave the flag at its
			// default.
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
			// iscomponent and comments are read by this category parser but not by the keyword
			// parser.
			app.iscomponent = json.getString("iscomponent");
		} catch (JSONException e) {
		}
		try {
			app.starnumber = json.getString("starnumber");
		}
		catch(JSONException e){
		}
		try {
			app.comments = json.getString("comments");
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
