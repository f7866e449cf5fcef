/*
 * Carries one notice record as nine string fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order when CREATOR rebuilds an object. Any new field must go into both
 * methods at the same position.
 */
package com.welmerex.mobileark.net.obj;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class NotifyEventInfo implements Parcelable {
	public String noticeuuid;
	public String title;// 标题
	public String summary;// 摘要
	public String source;// 来源
	public String noticeTime;// 时间
	public String content;
	public String isUnRead;//已读状态
	/** 是否含有附件 */
	public String hasAttach;
	/** 提醒时间，精确到秒 */
	public String timeSeconds;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parcel stores values without keys, so this order must match the reads in the Parcel
		// constructor. A swap here shifts every later field into the wrong member.
		out.writeString(noticeuuid);
		out.writeString(title);
		out.writeString(summary);
		out.writeString(source);
		out.writeString(noticeTime);
		out.writeString(content);
		out.writeString(isUnRead);
		out.writeString(hasAttach);
		out.writeString(timeSeconds);
	}

	public NotifyEventInfo() {

	}

	public NotifyEventInfo(Parcel in) {
		noticeuuid = in.readString();
		title = in.readString();
		summary = in.readString();
		source = in.readString();
		noticeTime = in.readString();
		content = in.readString();
		isUnRead = in.readString();
		hasAttach = in.readString();
		timeSeconds = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public NotifyEventInfo createFromParcel(Parcel in) {
			return new NotifyEventInfo(in);
		}

		@Override
		public NotifyEventInfo[] newArray(int size) {
			return new NotifyEventInfo[size];
		}
	};
}
