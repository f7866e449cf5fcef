/*
 * Parses the JSON reply to the update-check request (message number 1003). When resultcode is "0",
 * init fills separate lists from the "upgradeapps", "installapps", "uninstallapps" and
 * "mustinstallapps" arrays. It also builds a map of placeholder parameters from "params" and a
 * list of AppModule entries from "appmodules". Upgrades go through parseUpdateApp, the three
 * install-type arrays share parseIntallApp, and modules go through parseModuel. Each section has
 * its own try, so a missing or malformed array leaves only its own collection short.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.AppModule;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppUpdateListRsp extends BaseJsonResponseMsg {
	private boolean hasMore = false;
	private ArrayList updateAppList = new ArrayList();
	private ArrayList installAppList=new ArrayList();
	private ArrayList uninstallApps=new ArrayList();
	private ArrayList mustinstallapps=new ArrayList();
	/**
	 * Keys are stored in the form "${paramkey}" and map to the parameter's value.
	 */
	private HashMap paramsMap=new HashMap();
	private ArrayList modules = new ArrayList();
	public GetAppUpdateListRsp(){
		setMsgno(1003);
		
	}
	
	/**
	 * Reads the install-style field names. The applicationid is copied into both appid_ and
	 * apppackage, so the package always equals the id. Unlike parseUpdateApp, it takes no size,
	 * description or update flag.
	 */
	private AppDataInfo parseIntallApp(JSONObject jsonObj){
		AppDataInfo app = new AppDataInfo();
		try {
			app.appid_ = jsonObj.getString("applicationid");
			app.apppackage=app.appid_;
		} catch (JSONException e) {
		}
		
		try {
			app.name_ = jsonObj.getString("applicationname");
			
		} catch (JSONException e) {
		}
		
		try {
			app.serversion_ = jsonObj.getString("appversion");
			
		} catch (JSONException e) {
		}
		
		try {
			app.artworkurl = jsonObj.getString("artworkurl");
			
		} catch (JSONException e) {
		}
		
		try {
			app.downloadurl = jsonObj.getString("downloadurl");
			
		} catch (JSONException e) {
		}
		try {
			app.apptype = jsonObj.getString("apptype");
		} catch (JSONException e1) {
		}
		return app;
	}
	
	/**
	 * Reads the upgrade-style fields, where the version comes from "latestversion" and the
	 * description from "updatescription".
	 */
	private AppDataInfo parseUpdateApp(JSONObject jsonObj){
		AppDataInfo app = new AppDataInfo();
		try {
			app.appid_ = jsonObj.getString("applicationid");
		} catch (JSONException e) {
		}
		
		try {
			app.name_ = jsonObj.getString("applicationname");
			
		} catch (JSONException e) {
		}
		
		try {
			app.serversion_ = jsonObj.getString("latestversion");
			
		} catch (JSONException e) {
		}
		
		try {
			String size =  jsonObj.getString("filesize");
			// As in the app list, "0.0" yields an empty description, and any other size is
			// reformatted by formatSizeKb. The appSize_ field is not set here, so it keeps its
			// default.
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
				app.appSizeDescription_ = AppUtils.formatSizeKb(sizef);
			}
			
		} catch (JSONException e) {
		}
		
		try {
			app.description_ = jsonObj.getString("updatescription");
			
		} catch (JSONException e) {
		}
		
		try {
			app.artworkurl = jsonObj.getString("artworkurl");
			
		} catch (JSONException e) {
		}
		
		try {
			app.downloadurl = jsonObj.getString("downloadurl");
			
		} catch (JSONException e) {
		}
		
		try {
			app.updateflag=jsonObj.getString("updateflag");
		} catch (JSONException e) {
		}
		
		try {
			app.apptype = jsonObj.getString("apptype");
		} catch (JSONException e1) {
		}
		
		return app;
		
	}

	public ArrayList getUpdateAppList() {
		return updateAppList;
	}
	
	public ArrayList getInstallAppList() {
		return installAppList;
	}
	
	public ArrayList getUninstallApps() {
		return uninstallApps;
	}
	

	public ArrayList getMustinstallapps() {
		return mustinstallapps;
	}

	public HashMap getParamsMap() {
		return paramsMap;
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		LogUtil.log(GetAppUpdateListRsp.class.getSimpleName(),strResult);
		
		if(isOK()){
			
			try {
				// Items parsed before a failing element stay in the list; the same holds for the
				// three arrays below.
				JSONArray jaindex = jso.getJSONArray("upgradeapps");
				for (int i = 0; i < jaindex.length(); i++) {
					JSONObject jo = jaindex.getJSONObject(i);
					AppDataInfo o =parseUpdateApp(jo);
					updateAppList.add(o);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				JSONArray jaindex = jso.getJSONArray("installapps");
				for (int i = 0; i < jaindex.length(); i++) {
					JSONObject jo = jaindex.getJSONObject(i);
					AppDataInfo o =parseIntallApp(jo);
					installAppList.add(o);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
			try {
				JSONArray jaindex = jso.getJSONArray("uninstallapps");
				for (int i = 0; i < jaindex.length(); i++) {
					JSONObject jo = jaindex.getJSONObject(i);
					AppDataInfo o =parseIntallApp(jo);
					uninstallApps.add(o);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
			try {
				// Unlike the arrays above, a failure in this array is dropped without printing a
				// stack trace.
				JSONArray jaindex = jso.getJSONArray("mustinstallapps");
				for (int i = 0; i < jaindex.length(); i++) {
					JSONObject jo = jaindex.getJSONObject(i);
					AppDataInfo o =parseIntallApp(jo);
					mustinstallapps.add(o);
				}
			} catch (JSONException e) {
			}
			
			try {
				// The "params" key is optional; checking has() first keeps its absence from
				// throwing and printing a stack trace.
				if(jso.has("params")){
					JSONArray jaindex = jso.getJSONArray("params");
					for (int i = 0; i < jaindex.length(); i++) {
						JSONObject jo = jaindex.getJSONObject(i);
						// Each entry has its own try, so a bad entry is skipped and later entries
						// are still read.
						try {
							String paramKey=jo.getString("paramkey");
							String paramValue=jo.getString("paramvalue");
							// Entries with an empty key or value are skipped. For paramkey "host"
							// and paramvalue "abc", the map gets "${host}" -> "abc". A repeated
							// key overwrites the earlier value.
							if(StringUtils.isNotEmpty(paramKey) && StringUtils.isNotEmpty(paramValue) ){
								paramsMap.put("${"+paramKey+"}",paramValue);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A failure on any module silently stops the loop, keeping the modules already added.
			try{
				//子模块信息
				if(jso.has("appmodules")){
					JSONArray jas = jso.getJSONArray("appmodules");
					for(int i =0;i < jas.length() ;i++){
						AppModule am = parseModuel(jas.getJSONObject(i));
						this.modules.add(am);
					}
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Returns null only when given null. Otherwise each attribute is set in its own try, so a
	 * missing key leaves just that attribute unset.
	 */
	private AppModule parseModuel(JSONObject jo){
		AppModule module = null;
		if(jo != null){
			module = new AppModule();
			
			try {
				module.setApplicationid(jo.getString("applicationid"));
			} catch (Exception e) {
			}
			
			try{
				module.setApptype(jo.getString("apptype"));
			}catch(Exception e){
				
			}
			
			try{
				module.setModulemd5(jo.getString("modulemd5"));
			}catch(Exception e){
				
			}
			
			try{
				module.setAppversion(jo.getString("appversion"));
			}catch(Exception e){
				
			}
			
			try{
				module.setAppmoduleurl(jo.getString("appmoduleurl"));
			}catch(Exception e){
				
			}
		}
		return module;
	}

	@Override
	public boolean isOK() {
		// Only a resultcode of "0" lets init parse anything.
		return "0".equals(resultcode);
	}

	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * @return the modules
	 */
	public ArrayList getModules() {
		return modules;
	}

	/**
	 * @param modules the modules to set
	 */
	public void setModules(ArrayList modules) {
		// Replaces the list reference outright; init appends to whichever list is held when it
		// runs.
		this.modules = modules;
	}
}
