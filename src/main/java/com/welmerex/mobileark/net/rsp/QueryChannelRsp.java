/*
 * Parses a CMS channel query reply into a list of CMSChannelInfo objects, one per element of the
 * channels array. The list is built only when the result code is "1".
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import com.welmerex.mobileark.net.obj.CMSChannelInfo;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询CMS 频道列表
 */

public class QueryChannelRsp extends BaseJsonResponseMsg {

	/**
	 * Raw list of CMSChannelInfo. It stays null until a successful init and is empty when channels
	 * is missing.
	 */
	ArrayList list;
	
	public ArrayList getChannelList() {
		return list ;
	}
	
	 @Override
	public void init(HttpResponse httpResponse) {
	        super.init(httpResponse);
	        Log.d("QueryChannelRsp", strResult);
	        if (isOK()) {
	        	JSONArray channeljsa = jso.optJSONArray("channels");
	        	list = new ArrayList();
	        	// Checking channeljsa for null in the loop condition turns a missing or non-array
	        	// channels key into an empty list.
	        	for(int i = 0; channeljsa != null && i < channeljsa.length(); i++) {
	        		 // If the element is not an object, this empty JSONObject is kept, so an entry
	        		 // whose fields are all empty strings is still added.
	        		 JSONObject onechannel = new JSONObject();
	                    try {
	                        onechannel = channeljsa.getJSONObject(i);
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
	                    if(onechannel != null) {
	                    	CMSChannelInfo info = new CMSChannelInfo();
	                    	info.channelName = onechannel.optString("channel_name");
	                    	info.channelCode = onechannel.optString("channel_code");
	                    	info.channelType = onechannel.optString("channel_type");
	                    	info.isAttention = onechannel.optString("is_attention");
	                    	info.logoUrl = onechannel.optString("logo_id");
	                    	info.description = onechannel.optString("description");

	                        info.summary = onechannel.optString("summary");
	                    	list.add(info);
	                    }
	        	}
	        }

	}

	@Override
    public boolean isOK() {

        // Unlike the login response, success here is result code "1".
        if ("1".equals(this.getResultcode()))
            return true;
        return false;
    }
	

}
