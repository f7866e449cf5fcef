/*
 * Parses a page of channel comments into a new list of ChannelCommentInfo objects, each with the
 * replies sent inline for it. It also keeps the page's timestamp and count for the getters.
 * Everything is read only when result code is "1".
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.net.obj.ChannelCommentInfo;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChannelCommentRsp extends BaseJsonResponseMsg {
	private final String TAG = GetChannelCommentRsp.class.getSimpleName();
	private ArrayList list;
	private String count;
	private String timeStamp;
	public boolean hasNew = false;

	public GetChannelCommentRsp() {
		super();
	}

	public String getCount() {
		return count;
	}

	public ArrayList getList() {
		return list;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		// As in the reply response, the message number is set only once init runs.
		setMsgno(262168);
		LogUtil.d(TAG, strResult);
		if (isOK()) {
			// Every successful parse overwrites the shared static ContactConfig.email with this
			// reply's userid.
			ContactConfig.email = jso.optString("userid");
			timeStamp = jso.optString("timestamp");
			count = jso.optString("counts");
			// The list is created only on success, so getList returns null after a failed reply.
			list = new ArrayList();
			JSONArray commArr = jso.optJSONArray("comments");
			for (int i = 0; commArr != null && i < commArr.length(); i++) {
				ChannelCommentInfo cInfo = new ChannelCommentInfo();
				try {
					JSONObject cObj = commArr.getJSONObject(i);
					cInfo.commid = cObj.optString("commid");
					cInfo.commcontent = cObj.optString("commcontent");
					cInfo.commtime = cObj.optString("commtime");
					cInfo.creator = cObj.optString("creator");
					cInfo.jianpin = cObj.optString("jianpin");
					cInfo.photo = cObj.optString("photo");
					cInfo.userId = cObj.optString("userid");
					cInfo.replyTimeStamp = cObj.optString("replystamp");
					JSONArray replyArr = cObj.optJSONArray("replys");
					// The reply list stays null when a comment has no replies, so readers must
					// check for null.
					if (replyArr != null && replyArr.length() > 0) {
						cInfo.replys = new ArrayList();
					}
					// Exactly four inline replies marks the comment as having more; fewer leaves
					// hasMore at its default.
					if (replyArr != null && replyArr.length() == 4) {
						cInfo.hasMore = true;
					}
					for (int j = 0; replyArr != null && j < replyArr.length(); j++) {
						ChannelCommentInfo.ChannelCommentReply reply = cInfo.new ChannelCommentReply();
						JSONObject rObj = replyArr.getJSONObject(j);
						reply.commid = rObj.optString("commid");
						reply.commcontent = rObj.optString("commcontent");
						reply.creator = rObj.optString("creator");
						reply.cuserid = rObj.optString("cuserid");
						reply.acceptor = rObj.optString("acceptor");
						reply.auserid = rObj.optString("auserid");
						reply.commtime = rObj.optString("commtime");
						cInfo.replys.add(reply);
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, e.toString());
					// A malformed comment or reply ends parsing at once. Comments already added
					// stay in the list, and the failing one is dropped.
					return;
				}
				list.add(cInfo);
			}
		} else {
			LogUtil.e(TAG, "error: GetChannelComment failed");
		}
	}

	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}
}
