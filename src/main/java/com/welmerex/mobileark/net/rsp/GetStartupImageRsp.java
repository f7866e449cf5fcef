/*
 * Handles the reply to message 1071 and fills two lists of ImageInfo. Entries from imageLists get
 * type 1 and those from defaultImageLists get type 0, each with id, start time, end time and URL.
 * init does not check isOK, so both lists are parsed whenever their keys are present. Each list is
 * cleared just before its own entries are read.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.mobileark.model.ImageInfo;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStartupImageRsp extends BaseJsonResponseMsg {

	private ArrayList imageLists;
	private ArrayList defaultImageLists;

	public GetStartupImageRsp() {
		super();
		// Both lists are created here, so the getters never return null.
		imageLists = new ArrayList();
		defaultImageLists = new ArrayList();
		setMsgno(1071);
	}

	public ArrayList getDefaultImageLists() {
		return defaultImageLists;
	}

	public ArrayList getImageList() {
		return imageLists;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		try {
			// If imageLists is missing, getJSONArray throws before clear, so the list keeps its
			// earlier contents.
			JSONArray array = jso.getJSONArray("imageLists");
			imageLists.clear();
			if (array != null) {
				try {
					// An entry missing any field ends the loop for this list only; images added
					// before it stay.
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						ImageInfo info = new ImageInfo();
						info.setImageId(jsonObject.getString("idstr"));
						info.setType(1);
						info.setStartTime(jsonObject.getString("startTime"));
						info.setEndTime(jsonObject.getString("endTime"));
						info.setImageUrl(jsonObject.getString("imageUrl"));
						imageLists.add(info);
					}
				} catch (JSONException e) {
				}
			}
		} catch (Exception e) {
		}

		// This block is parsed separately from the first, so a failure above does not stop the
		// default list from being read.
		try {
			JSONArray array = jso.getJSONArray("defaultImageLists");
			defaultImageLists.clear();
			if (array != null) {
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						ImageInfo info = new ImageInfo();
						info.setImageId(jsonObject.getString("idstr"));
						info.setType(0);
						info.setStartTime(jsonObject.getString("startTime"));
						info.setEndTime(jsonObject.getString("endTime"));
						info.setImageUrl(jsonObject.getString("imageUrl"));
						defaultImageLists.add(info);
					}
				} catch (JSONException e) {
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}

}
