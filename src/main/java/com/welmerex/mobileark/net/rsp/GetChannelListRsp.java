/*
 * Turns a successful channel-list reply (result code "1") into a list of CMSChannelInfo objects,
 * and sets hasNew when at least one channel was read.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import com.welmerex.mobileark.net.obj.CMSChannelInfo;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChannelListRsp extends BaseJsonResponseMsg {

	/**
	 * Stays null until a successful init, so getList returns null after a failed reply.
	 */
	private ArrayList list;
	public boolean hasNew = false;

	public GetChannelListRsp() {
		super();
	}

	public ArrayList getList() {
		return list;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("GetChannelListRsp", strResult);
		if (isOK()) {
			try {
				list = new ArrayList();
				JSONArray logsArray = jso.optJSONArray("channels");
				for (int i = 0; logsArray != null && i < logsArray.length(); i++) {
					// A non-object entry throws JSONException, which ends the whole loop; channels
					// read before it remain in the list.
					JSONObject log = logsArray.getJSONObject(i);
					if (log == null) {
						continue;
					}
					CMSChannelInfo channelInfo = new CMSChannelInfo();
					channelInfo.channelName = log.optString("channel_name");
					channelInfo.channelCode = log.optString("channel_code");
					channelInfo.channelType = log.optString("channel_type");
					channelInfo.logoUrl = log.optString("logo_id");
					// A missing description or summary becomes an empty string.
					if(log.has("description"))
						channelInfo.description = log.optString("description");
					else 
						channelInfo.description = "";
					if(log.has("summary"))
						channelInfo.summary = log.optString("summary");
					else
						channelInfo.summary = "";
					list.add(channelInfo);
				}
				// hasNew is still set when the loop stopped early, as long as one channel was read
				// first.
				if (list != null && list.size() > 0) {
					hasNew = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}

}
