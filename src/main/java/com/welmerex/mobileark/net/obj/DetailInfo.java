/*
 * Holds one piece of a news detail (text, image id, sequence, type and two video URLs) and fills
 * itself from JSON.
 */
package com.welmerex.mobileark.net.obj;

import org.json.JSONObject;

/**
 * 资讯详情的内容图片集
 */
public class DetailInfo {

	/**
	 * 文本内容
	 */
	public String mText;
	/**
	 * 图片ID
	 */
	public String mImageId;
	/**
	 * 序号
	 */
	public int mSequ;
	public String mType;
	public String mVideoHdUrl;
	public String mVideoHUrl;

	public DetailInfo() {

	}

	/**
	 * Fills this instance and returns it for chaining; the opt getters give an empty string or 0
	 * for missing keys, and a null json leaves the fields untouched.
	 */
	public DetailInfo parseJson(JSONObject json) {
		if (null != json) {
			try {
				mText = json.optString("text");
				mSequ = json.optInt("sequ");
				mVideoHdUrl = json.optString("video_hd_url");
				mVideoHUrl = json.optString("video_h_url");
				mImageId = json.optString("image_id");
				mType = json.optString("type");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
