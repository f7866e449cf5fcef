/*
 * Builds the GETAPPUPDATELIST request. It sends the apps to check, taken from a list passed to the
 * constructor or, without one, from AppDataManager's local apps. It also adds headers describing
 * the device's current network. The Context is kept only so getHttpReqHead can ask NetworkUtils
 * for the network type, client IP and SSID.
 */
package com.welmerex.mobileark.net.event.app;

import android.content.Context;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.NetworkUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;

public class GetAppUpdateListEvent extends BaseRequest {
	
	private Context context;
	private ArrayList appslist;
	
	public GetAppUpdateListEvent(Context context)
	{
		super(12312);
		this.context = context;
	}
	
	public GetAppUpdateListEvent(Context context, ArrayList applist)
	{
		super(12312);
		this.context = context;
		this.appslist = applist;
	}
	
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			
			ArrayList applist;
			// A list given to the two-argument constructor takes precedence. With the one-argument
			// constructor, appslist stays null and the local apps are read on every call.
			if(appslist != null)
				applist = appslist;
			else
				applist = AppDataManager.listLocalApps();
			
			// apps waiting to be installed are only reported when they are installed Android apps
			JSONArray ja = new JSONArray();
			AppDataInfo app;
			if(applist != null)
			{
				for(int i = 0; i < applist.size(); i++)
				{
					app = (AppDataInfo)applist.get(i);
					// Suppose there are three apps: one not waiting, one waiting with isAndroid()
					// true and isInstalled set, and one waiting and not installed. The array then
					// gets only the first two.
					if(!app.waitInstall)
						ja.put(app.toJsonObject());
					else if(app.isAndroid() && app.isInstalled)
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
		headList.add(new BasicHeader("cmd",
				"GETAPPUPDATELIST"));
		// These values are read when the header list is built, not at construction, so they
		// describe the connection at that moment.
		headList.add(new BasicHeader("network",
				NetworkUtils.getNetworkType(context)));
		headList.add(new BasicHeader("clientip",
				NetworkUtils.getClientIp(context)));
		headList.add(new BasicHeader("ssid",
				NetworkUtils.getSsid(context)));
		return headList;
	}
	
}
