/*
 * Builds the GETAPPLIST request: a paged listing that also sends the locally known apps as JSON
 * objects. The apps are re-read from AppDataManager each time the body is built.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;

public class GetAppListEvent extends BaseRequest{
	
	/**
	 * With these defaults the body carries appindex 1 and size 10, both as JSON numbers.
	 */
	public int pageIndex = 1;
	public int pageSize = 10;
	
	public GetAppListEvent()
	{
		super(12307);
	}
	
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appindex", pageIndex);
			json.put("size", pageSize);
			ArrayList applist = AppDataManager.listLocalApps();
			
			// report the locally known apps, skipping those still waiting to be installed
			JSONArray ja = new JSONArray();
			AppDataInfo app;
			// A null list from listLocalApps still sends an empty applications array. Four local
			// apps, two of them waiting to install, give an array of two.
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
				.add(new BasicHeader("cmd", "GETAPPLIST"));
		return headList;
	}

}
