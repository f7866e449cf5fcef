/*
 * Parses the reply to message 1012 into a list of ApplicationCategory objects. After the base
 * class fills resultcode and jso, init builds one category per element of "applicationcategory",
 * but only when resultcode is "0". getfCategoryList returns that same list.
 */
package com.welmerex.mobileark.net.rsp.app;

import com.welmerex.mobileark.net.obj.ApplicationCategory;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppCategoryListRsp extends BaseJsonResponseMsg {
	
	private ArrayList fCategoryList = new ArrayList();
	public GetAppCategoryListRsp() {
		super();
		setMsgno(1012);
	}
	
	public ArrayList getfCategoryList() {
		return fCategoryList;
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
		if (isOK()) {
			JSONArray appcategory = null;
			try {
				// A missing or null "applicationcategory" leaves the list empty; a JSONException
				// on any element stops the loop but keeps the categories added before it.
				if(!jso.isNull("applicationcategory")){
					appcategory = jso.getJSONArray("applicationcategory");
				
				for (int i = 0; i < appcategory.length(); i++) {
					JSONObject obj = appcategory.getJSONObject(i);
					// Each element must carry appcategory, appnumber and artworkrul, or the loop
					// ends at that element.
					String category = obj.getString("appcategory");
					int appnum = obj.getInt("appnumber");
					String artworkrul = obj.getString("artworkrul");
					ApplicationCategory ac = new ApplicationCategory();
					ac.setAppcategory(category);
					ac.setArtworkrul(artworkrul);
					ac.setFilenumber(appnum);
					fCategoryList.add(ac);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

}
