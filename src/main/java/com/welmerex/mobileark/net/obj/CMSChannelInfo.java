/*
 * Holds a channel's identity, display data and list of content items. It is built empty, from a
 * map of server fields, or from a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order, with the content list last. getLatestContent returns the first list element,
 * or a new empty ContentInfo when the list is null or empty.
 */
package com.welmerex.mobileark.net.obj;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 频道所有信息
 */
@SuppressLint("ParcelCreator")
public class CMSChannelInfo implements Parcelable {

	public String mId;

	public int mTotal;

	public int mSequ;

	/**
	 * 频道名称
	 */
	public String channelName;
	/**
	 * 频道应用标识
	 */
	public String channelCode;
	/**
	 * 频道类型 （ENTER：招聘，ORDINARY：普通，NEWS：新闻，SOCIAL:群组,）
	 */
	public String channelType;
	/**
	 * 频道图标地址
	 */
	public String logoUrl;

	/**
	 * 是否关注，0：未关注；1：已关注；该字段只有查询频道时才返回；
	 */
	public String isAttention;

	/**
	 * 内容标题
	 */
	public String lastTitle;
	
	/**
	 * 频道描述
	 */
	public String description;
	/**
	 * 该返回值只针对招聘频道,
	 * 返回当前各个类别的招聘人数之和,不是类别的实际空缺名额之和。
	 */
	public int num;
	/**
	 * 提供者（仅应用于精品推荐）
	 */
	public String summary;

	public ArrayList mContentInfos;

	public CMSChannelInfo() {
		super();
	}

	/**
	 * Copies only six map entries, with description taken from key "col7"; mId, the counts,
	 * isAttention, lastTitle, num and the content list stay unset. A missing key gives null, and a
	 * non-String value throws ClassCastException.
	 */
	public CMSChannelInfo(HashMap hashMap) {
		super();
		this.channelName = (String) hashMap.get("channelname");
		this.channelCode = (String) hashMap.get("channelcode");
		this.channelType = (String) hashMap.get("channeltype");
		this.logoUrl = (String) hashMap.get("logourl");
		this.description= (String) hashMap.get("col7");
		this.summary = (String) hashMap.get("summary");
	}


	public CMSChannelInfo(Parcel in) {
		super();
		this.mId = in.readString();
		this.mSequ = in.readInt();
		this.mTotal = in.readInt();
		this.channelName = in.readString();
		this.channelCode = in.readString();
		this.channelType = in.readString();
		this.logoUrl = in.readString();
		this.isAttention = in.readString();
		this.lastTitle = in.readString();
		this.description = in.readString();
		this.num = in.readInt();
		this.summary = in.readString();
		this.mContentInfos = new ArrayList();
		// Elements are restored with ContentInfo's class loader, so the list is expected to hold
		// ContentInfo items.
		in.readList(this.mContentInfos, ContentInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Overloads rather than overrides equals(Object), so it is used only when the argument's
	 * static type is CMSChannelInfo. It matches on name and code, and the argument's name and code
	 * must be non-null.
	 */
	public boolean equals(CMSChannelInfo info) {
		return info.getChannelName().equals(channelName)
				&& info.getChannelCode().equals(channelCode);
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getChannelName() {
		return channelName;
	}
	
	public String getChannelType() {
		return channelType;
	}

	public String getDescription() {
		return description;
	}

	public ContentInfo getLatestContent() {
		if (mContentInfos == null || mContentInfos.size() == 0) {
			return new ContentInfo();
		} else {
			return (ContentInfo) mContentInfos.get(0);
		}
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLastTitle(String lastTitle) {
		this.lastTitle = lastTitle;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mId);
		out.writeInt(mSequ);
		out.writeInt(mTotal);
		out.writeString(channelName);
		out.writeString(channelCode);
		out.writeString(channelType);
		out.writeString(logoUrl);
		out.writeString(isAttention);
		out.writeString(lastTitle);
		out.writeString(description);
		out.writeInt(num);
		out.writeString(summary);
		out.writeList(mContentInfos);
	}
}
