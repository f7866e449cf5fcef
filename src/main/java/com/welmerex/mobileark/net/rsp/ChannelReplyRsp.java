/*
 * Turns a channel reply list from the server into display entries. Each element of replylist
 * becomes one or more ContentInfo objects inside CMSChannelInfo wrappers. Type "1" gives one text
 * entry, type "2" gives one entry per comma-separated picture, and type "3" gives one wrapper per
 * contents_list item holding all of its articles. contentList collects every ContentInfo in a flat
 * list, while list holds the wrappers. Both are built only when resultcode is "1" and stay null
 * otherwise.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道分享消息
 */
public class ChannelReplyRsp extends BaseJsonResponseMsg {
	private ArrayList list;
	private ArrayList contentList;
	public boolean hasNew = false;
	private String channelCode;

	public ChannelReplyRsp(String channelCode) {
		this.channelCode = channelCode;
	}

	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}

	@Override
	public void init(HttpResponse r) {
		super.init(r);
		setMsgno(262167);
		Log.d("GetChannelListRsp", strResult);
		if (isOK()) {
			list = new ArrayList();
			contentList = new ArrayList();
			JSONArray ja = jso.optJSONArray("replylist");
			// A missing replylist gives zero passes through the loop, which leaves both lists
			// empty but not null.
			for (int i = 0; ja != null && i < ja.length(); i++) {
				try {
					// Each reply element uses one timestamp for the ids and publish times of its
					// entries. Picture entries therefore add the index j to keep them apart. For
					// example, three pictures at time t get the ids t_0, t_1 and t_2.
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy年MM月dd日 HH时mm分ss秒SSS", Locale.getDefault());
					JSONObject jsons = ja.getJSONObject(i);
					// 文字
					if (jsons.optString("type").equals("1")) {
						CMSChannelInfo rspInfo = new CMSChannelInfo();
						rspInfo.mContentInfos = new ArrayList();
						ContentInfo contentInfo = new ContentInfo();
						contentInfo.channelCode = channelCode;
						contentInfo.mId = "" + date.getTime();
						contentInfo.type = "1";
						contentInfo.mPublishTime = format.format(date);
						contentInfo.mSummary = jsons
								.optString("wordscontent");
						contentList.add(contentInfo);
						rspInfo.mContentInfos.add(contentInfo);
						list.add(rspInfo);
					}
					// 图片
					if (jsons.optString("type").equals("2")) {
						String pics = jsons.optString("pics");
						// A pics value with no comma gives one entry. An empty pics value still
						// gives one entry with an empty summary, because split returns a single
						// empty string.
						String[] picstrs = pics.split(",");
						for (int j = 0; j < picstrs.length; j++) {
							CMSChannelInfo rspInfo = new CMSChannelInfo();
							rspInfo.mContentInfos = new ArrayList();
							ContentInfo contentInfo = new ContentInfo();
							contentInfo.type = "2";
							contentInfo.channelCode = channelCode;
							contentInfo.mId = date.getTime() + "_" + j;
							contentInfo.mPublishTime = format.format(date)
									+ "_" + j;
							contentInfo.mSummary = picstrs[j];
							contentList.add(contentInfo);
							rspInfo.mContentInfos.add(contentInfo);
							list.add(rspInfo);
						}
					}
					// 文章
					if (jsons.optString("type").equals("3")) {
						JSONArray arr = jsons.optJSONArray("contents_list");
						for (int j = 0; arr != null && j < arr.length(); j++) {
							CMSChannelInfo rspInfo = new CMSChannelInfo();
							rspInfo.mContentInfos = new ArrayList();
							// getJSONArray throws when an item has no contents key. The catch
							// below then drops the rest of this reply element, while wrappers
							// already added stay in list.
							JSONArray contents = arr.getJSONObject(j)
									.getJSONArray("contents");
							for (int k = 0; k < contents.length(); k++) {
								JSONObject content = contents.getJSONObject(k);
								ContentInfo contentInfo = new ContentInfo();
								contentInfo.channelCode = channelCode;
								contentInfo.mPublishTime = format.format(date)
										+ "_" + j;
								contentInfo.mThumbImageId = content
										.optString("thumb_imageid");
								contentInfo.mTitle = content
										.optString("content_title");
								contentInfo.mAuthor = content
										.optString("content_author");
								contentInfo.mSummary = content.optString("summary");
								contentInfo.mId = content
										.optString("content_id");
								// The content_url value is appended to GlobalSet.MOSSSL_URL, so a
								// missing key leaves just that prefix.
								contentInfo.mUrl = GlobalSet.MOSSSL_URL
										+ content.optString("content_url");
								contentInfo.mCommCount = content
										.optString("commcount");
								contentInfo.mCommentFlg = content
										.optString("commentflg");
								contentInfo.type = "3";
								contentList.add(contentInfo);
								rspInfo.mContentInfos.add(contentInfo);
							}
							list.add(rspInfo);
						}
					}
				} catch (JSONException e) {
					// A malformed element is skipped, and parsing goes on with the next index.
					continue;
				}
			}
		}
	}

	public ArrayList getCMSCList() {
		return list;
	}

	public ArrayList getContentList() {
		return contentList;
	}
}
