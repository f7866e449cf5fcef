/*
 * Builds the GETAPPLISTBYCATEGORY request: a paged query for one category that also sends the apps
 * AppDataManager lists locally. The category is fixed at construction, the paging fields are
 * public, and the local list is read again each time getHttpReqBody runs.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;

public class GetAppListByCategoryEvent extends BaseRequest{
	
	public int pageIndex = 1;
	public int pageSize = 10;
	/**
	 * Set only by the constructor. A null type means org.json leaves the appcategory key out.
	 */
	String appcategory;
	
	public GetAppListByCategoryEvent(String type)
	{
		super(12308);
		this.appcategory = type;
	}
	
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appindex", pageIndex);
			json.put("size", pageSize);
			json.put("appcategory", appcategory);
			ArrayList applist = AppDataManager.listLocalApps();
			
			// report the locally known apps, skipping those still waiting to be installed
			JSONArray ja = new JSONArray();
			AppDataInfo app;
			// A null list from listLocalApps still yields an empty applications array. For
			// example, three local apps with one waiting to install give an array of two objects.
			if(applist != null)
			{
				for(int i = 0; i < applist.size(); i++)
				{
					app = (AppDataInfo)applist.get(i);
					if(!app.waitInstall)
						ja.put(app.toJsonObject());
				}
			}
			json.put("applications", ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		buf.append(json.toString());
		return buf.toString();
	}
	
	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList
				.add(new BasicHeader("cmd", "GETAPPLISTBYCATEGORY"));
		return headList;
	}

}
