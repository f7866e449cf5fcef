/*
 * Handles the reply to message 1031, with result code "0" as success. It builds a list of
 * PushMessageInfo objects from messagelist and records the hasmore flag for paging.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageListRsp extends BaseJsonResponseMsg {

	private ArrayList list;
	private boolean hasmore = false;

	public GetMessageListRsp() {
		super();
		setMsgno(1031);
	}

	public ArrayList getList() {
		return list;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		LogUtil.d("GetMessageListRsp", strResult);
		if (isOK()) {
			try {
				// The list is created only on success, so getList returns null after a failed
				// reply.
				list = new ArrayList();
				JSONArray logsArray = jso.optJSONArray("messagelist");
				for (int i = 0; logsArray != null && i < logsArray.length(); i++) {
					// A non-object entry throws and ends the loop; messages read before it stay in
					// the list.
					JSONObject log = logsArray.getJSONObject(i);
					if (log == null) {
						continue;
					}
					PushMessageInfo msgInfo = new PushMessageInfo();
					msgInfo.setTitle(log.optString("title"));
					msgInfo.setMessagetime(log.optString("messagetime"));
					msgInfo.setDownloadurl(log.optString("downloadurl"));
					msgInfo.setContent(log.optString("content"));
					msgInfo.setSource(log.optString("source"));
					list.add(msgInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// hasmore is read after the loop, even if parsing stopped early, and is false when
			// absent.
			hasmore = jso.optBoolean("hasmore",false);
			
		}
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}

	public boolean isHasmore() {
		return hasmore;
	}

}
