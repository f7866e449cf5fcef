/*
 * Builds the GETAPPLISTFORKEYWORD request, a search by a keyword given at construction. It is sent
 * with the locally known apps and a cmd header, and it carries no paging fields.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.AppDataInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;

public class GetAppListForKeywordEvent extends BaseRequest{
	
	/**
	 * Set only by the constructor. If it is null, org.json's put drops the keyword key from the
	 * body.
	 */
	String keyword;
	
	public GetAppListForKeywordEvent(String _mycontext)
	{
		super(12311);
		this.keyword = _mycontext;
	}


	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("keyword", keyword);
			ArrayList applist = AppDataManager.listLocalApps();
			
			// report the locally known apps, skipping those still waiting to be installed
			JSONArray ja = new JSONArray();
			AppDataInfo app;
			// A null list from listLocalApps still sends an empty applications array. Two local
			// apps, one waiting to install, give an array of one.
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
				.add(new BasicHeader("cmd", "GETAPPLISTFORKEYWORD"));
		return headList;
	}
}
