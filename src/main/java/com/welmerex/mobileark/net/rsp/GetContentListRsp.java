/*
 * Flattens a nested content reply into one list of ContentInfo objects: channels hold
 * contents_list groups, and each group holds contents. Every item gets the reply timestamp, its
 * channel code and its group's publish time. For requests that are not history, the timestamp is
 * also saved through ChannelDbManager. Callers loading history call setHistory(true) before init,
 * so the stored timestamp is left unchanged.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.ContentInfo;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContentListRsp extends BaseJsonResponseMsg {

	private ArrayList list;
	private boolean isHistory;
	public boolean hasNew = false;

	public GetContentListRsp() {
		super();
	}

	public ArrayList getList() {
		return list;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);

		Log.d("GetChannelListRsp", strResult);
		if (!isOK()) {
		} else {
			list = new ArrayList();
			String t = jso.optString("timestamp");
			// The timestamp is saved before any item is parsed, so a reply with no channels still
			// updates it.
			if (!isHistory) {
				ChannelDbManager.getInstance().saveTimestamp(t);
			}
			JSONArray outer = jso.optJSONArray("channels");
			for (int i = 0; outer != null && i < outer.length(); i++) {

				// Starting from an empty object means a failed read leaves an empty object, not
				// null. Its optJSONArray then gives null, so the entry adds nothing.
				JSONObject jsonObj1 = new JSONObject();
				try {
					jsonObj1 = outer.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObj1 == null) {
					continue;
				}
				String code = jsonObj1.optString("channel_code");
				JSONArray cArray = jsonObj1.optJSONArray("contents_list");
				for (int j = 0; cArray != null && j < cArray.length(); j++) {
					JSONObject jsonObj2 = new JSONObject();
					try {
						jsonObj2 = cArray.getJSONObject(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObj2 == null) {
						continue;
					}
					// If contents is missing, getJSONArray throws and coArray stays an empty
					// array, so the group adds nothing.
					JSONArray coArray = new JSONArray();
					try {
						coArray = jsonObj2.getJSONArray("contents");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (coArray != null) {
						for (int k = 0; coArray != null && k < coArray.length(); k++) {
							JSONObject jsonObj3 = new JSONObject();
							try {
								jsonObj3 = (JSONObject) coArray.get(k);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jsonObj3 == null) {
								continue;
							}
							ContentInfo contentInfo = new ContentInfo();
							contentInfo.mT = t;
							contentInfo.channelCode = code;
							// Publish time and stamp come from the group, not the item, and are
							// joined by one space. A missing stamp therefore leaves a trailing
							// space.
							String timeS = jsonObj2.optString("publish_time");
							String stamp = jsonObj2.optString("publish_stamp");
							timeS = timeS + " " + stamp;
							contentInfo.mPublishTime = timeS;
							contentInfo.mThumbImageId = jsonObj3
									.optString("thumb_imageid");
							contentInfo.mTitle = jsonObj3
									.optString("content_title");
							contentInfo.mAuthor = jsonObj3
									.optString("content_author");
							contentInfo.mSummary = jsonObj3.optString("summary");
							contentInfo.mId = jsonObj3.optString("content_id");
							// content_url is appended to GlobalSet.MOSSSL_URL by plain
							// concatenation, with no separator added.
							contentInfo.mUrl = GlobalSet.MOSSSL_URL+jsonObj3.optString("content_url");
							contentInfo.mCommCount = jsonObj3.optString("commcount");
							contentInfo.mCommentFlg = jsonObj3.optString("commentflg");
							contentInfo.type = "5";
							list.add(contentInfo);
						}
					}

				}

			}
			// hasNew is set when at least one item was collected across all channels.
			if (list != null && list.size() > 0) {
				hasNew = true;
			}
		}
	}

	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

}
