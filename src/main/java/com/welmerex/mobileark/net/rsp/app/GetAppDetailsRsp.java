/*
 * Parses the reply to message 12289 into a single AppDataInfo describing one app. init lets the
 * base class fill resultcode and jso and, when the code is "0", passes the root jso to parseApp.
 * parseApp needs a non-empty "version" and otherwise returns null. It then copies each field in
 * its own try block, so a missing key prints a stack trace but does not stop the rest. Comment
 * entries go through parseAppComment, and getAppDetail returns null until a successful init.
 */
package com.welmerex.mobileark.net.rsp.app;

import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.obj.AppCommentInfo;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：获取app详细信息
 */
public class GetAppDetailsRsp extends BaseJsonResponseMsg {

	private AppDataInfo appDetail = null;
public GetAppDetailsRsp(){
	setMsgno(12289);
}
	@Override
	public boolean isOK() {
		if("0".equals(this.resultcode)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 初始化app数据
	 * @param json
	 */
	private AppDataInfo parseApp(JSONObject json) {
		AppDataInfo app = null;
		try {
			// A missing or empty version makes the whole detail null, so callers of getAppDetail
			// must handle null.
			if(json.has("version") && StringUtils.isNotEmpty(json.getString("version")))
				app = new AppDataInfo();
			else
				return null;
		}
		catch(JSONException e) {
			e.printStackTrace();
			app = null;
		}
		
		try {
			app.appcategory = json.getString("appcategory");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.appcategoryuuid = json.getString("appcategoryuuid");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.appid_ = json.getString("appid");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.name_ = json.getString("appname");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.apptype = json.getString("apptype");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.artworkurl = json.getString("artworkurl");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.authorText_ = json.getString("author");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			app.html5opentype = json.getString("html5opentype");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			app.html5url = json.getString("html5url");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.thirdhttpurl = json.getString("thirdhttpurl");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.updateflag = json.getString("updateflag");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// The same version text is stored in both serversion_ and version_.
			app.serversion_ = app.version_ = json.getString("version");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.description_= json.getString("briefdescription");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.date_ = json.getString("releasedate");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			String filesize = json.getString("filesize");
			// "0.0" is treated like an empty size, so appSize_, filesize and appSizeDescription_
			// keep their defaults; otherwise e.g. "2048.5" gives appSize_ 2048, and the
			// formatSizeKb text is stored in both filesize and appSizeDescription_.
			if(filesize.equals("0.0")) {
				filesize = "";
			}
			if (StringUtils.isNotEmpty(filesize)) {
				float ffilesize = AppUtils.parseFloatOrDefault(filesize, 0.0F);
				app.appSize_ = (int)ffilesize;
				app.filesize = AppUtils.formatSizeKb(ffilesize);
				app.appSizeDescription_ = app.filesize;
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try{
			if(json.has("screenshoturls")){
			// Screenshots and comments are read from the root jso, which init passes in as json,
			// so here both name the same object; each element is cast to String.
			JSONArray jsoa = jso.getJSONArray("screenshoturls");
			if(jsoa!=null){	
				String[] urls = new String[jsoa.length()];
				for(int i=0; i<jsoa.length(); i++){
					urls[i] =  (String) jsoa.get(i);
				}
				app.screenshoturls= urls;
			   }
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		try {
			app.updatelog = json.getString("updatelog");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.comments = json.getString("comments");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		try {
			app.starnumber = json.getString("starnumber");
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			app.downloadurl = json.getString("downloadurl");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		try{
			if(jso.has("commentinfos")){
				JSONArray jsoa = jso.getJSONArray("commentinfos");
				if(jsoa!=null){
					 ArrayList commentinfos = new ArrayList();
					for(int i = 0; i < jsoa.length(); i++){
					// An element missing any comment key adds a null entry, because
					// parseAppComment returns null for it.
					commentinfos.add(parseAppComment(jsoa.getJSONObject(i)));
					}
					app.commentinfos = commentinfos;
				}
				
				}
		}
		
		catch(JSONException e){
			e.printStackTrace();
		}
		
		try {
			// A missing installedcount is ignored without printing, unlike the earlier keys.
			app.installedCount = json.getString("installedcount");
		}
		catch(JSONException e) {
		}
			return app;
	  }
	
	private AppCommentInfo parseAppComment(JSONObject json){
		// All four keys are required; one missing key discards the whole comment and returns null
		// instead of a partly filled object.
		AppCommentInfo app = new AppCommentInfo();
		try{
			String loginid = json.getString("loginid");
			String starnumber = json.getString("starnumber");
			String commentinfo = json.getString("commentinfo");
			String commenttime = json.getString("commenttime");
			app.setCommentinfo(commentinfo);
			app.setLoginid(loginid);
			app.setStarnumber(starnumber);
			app.setCommenttime(commenttime);
		}
		catch(JSONException e) {
			e.printStackTrace();
			return null;
		}
		return app;
	}

	public AppDataInfo getAppDetail() {
		return appDetail;
	}

	@Override
	public void init(HttpResponse http) {
		super.init(http);
		Log.d("GetAppDetailsRsp", strResult);
		if (isOK()) {
			appDetail = this.parseApp(jso);
		}
	}

}
