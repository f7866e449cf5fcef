/*
 * Holds one news channel's id, order, item count, name and content list, and passes them between
 * Android components as a Parcelable. writeToParcel and the parcel constructor must handle the
 * fields in the same order, and CREATOR rebuilds instances through that constructor. The style
 * checks compare show_style and property_style with fixed words, and a gallery or video channel
 * must also be single.
 */
package com.welmerex.mobileark.net.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 新闻资讯频道信息类
 */
public class ChannelInfo implements Parcelable {
	
	public String mId;
	public int mSequ;
	public int mTotal;
	public String mName;
	
	public String show_style;
	public String property_style;
	
	public ArrayList mContentInfos;
	
	public boolean isGallery() {
		return isSingle() && StringUtils.isNotEmpty(property_style) && "gallery".equals(property_style);
	}
	
	public boolean isSingle() {
		return StringUtils.isNotEmpty(show_style) && "single".equals(show_style);
	}
	
	public boolean isVideo() {
		return isSingle() && StringUtils.isNotEmpty(property_style) && "video".equals(property_style);
	}
	
	public ChannelInfo() {
		
	}
	
	/**
	 * Reads follow writeToParcel's order: id, sequence, total, name, then the list. show_style and
	 * property_style are not in the parcel, so they come back null and every style check returns
	 * false.
	 */
	public ChannelInfo(Parcel parcel) {
		mId = parcel.readString();
		mSequ = parcel.readInt();
		mTotal = parcel.readInt();
		mName = parcel.readString();
		mContentInfos = new ArrayList();
		parcel.readList(mContentInfos, ContentInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeInt(mSequ);
		dest.writeInt(mTotal);
		dest.writeString(mName);
		dest.writeList(mContentInfos);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public ChannelInfo createFromParcel(Parcel source) {
			return new ChannelInfo(source);
		}

		@Override
		public ChannelInfo[] newArray(int size) {
			return new ChannelInfo[size];
		}
	};

}
