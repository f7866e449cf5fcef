/*
 * Holds one channel comment with its author, time, reply list and two UI flags, and copies itself
 * to and from a Parcel. The nested ChannelCommentReply carries one reply's sender and receiver
 * names and ids in the same way. Each class reads its fields in exactly the order it writes them.
 */
package com.welmerex.mobileark.net.obj;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class ChannelCommentInfo implements Parcelable {
	/** 评论当前指定的单一回复 */
	public boolean clicked = false;
	/** 是否还有更多的回复*/
	public boolean hasMore = false;

	public String commid;

	public String commcontent;

	public String creator;

	public String photo;
	
	public String commtime;
	
	public String jianpin;
	
	
	/**
	 * 回复用到的属性
	 */
	public String userId;
	/**
	 * 回复merge用到的属性
	 */
	public String replyTimeStamp;
	
	public ArrayList replys;
	
	public ChannelCommentInfo() {
		super();
	}

	public ChannelCommentInfo(Parcel in) {
		super();
		this.commid = in.readString();
		this.commcontent = in.readString();
		this.creator = in.readString();
		this.photo = in.readString();
		this.commtime = in.readString();
		this.jianpin = in.readString();
		this.userId = in.readString();
		this.replyTimeStamp = in.readString();
		// Booleans travel as single bytes, 1 for true and 0 for false. They are written after the
		// strings, so they are read back at that same position.
		this.clicked = in.readByte() == 1;
		this.hasMore =  in.readByte() == 1;
		this.replys = new ArrayList();
		// The reply list is restored with ContentInfo's class loader and is read last because
		// writeToParcel writes it last.
		in.readList(this.replys,ContentInfo.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(commid);
		out.writeString(commcontent);
		out.writeString(creator);
		out.writeString(photo);
		out.writeString(commtime);
		out.writeString(jianpin);
		out.writeString(userId);
		out.writeString(replyTimeStamp);
		out.writeByte((byte)(clicked?1:0));
		out.writeByte((byte)(hasMore?1:0));
		out.writeList(replys);
	}

	/**
	 * Declared as an inner, non-static class, so each instance must be created through an
	 * enclosing ChannelCommentInfo, e.g. comment.new ChannelCommentReply().
	 */
	@SuppressLint("ParcelCreator")
	public class ChannelCommentReply implements Parcelable{
		
		public String commid;
		public String commcontent;
		/**
		 * 回复人姓名
		 */
		public String creator;
		/**
		 * 回复人id
		 */
		public String cuserid;
		/**
		 * 被回复人姓名
		 */
		public String acceptor;
		/**
		 * 被回复人id
		 */
		public String auserid;
		/**
		 * 回复时间
		 */
		public String commtime;

		public ChannelCommentReply() {
			super();
		}

		/**
		 * Reads the seven strings in writeToParcel's order.
		 */
		public ChannelCommentReply(Parcel in) {
			super();
			this.commid = in.readString();
			this.commcontent =  in.readString();
			this.creator = in.readString();
			this.cuserid = in.readString();
			this.acceptor =  in.readString();
			this.auserid =  in.readString();
			this.commtime =  in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(commid);
			out.writeString(commcontent);
			out.writeString(creator);
			out.writeString(cuserid);
			out.writeString(acceptor);
			out.writeString(auserid);
			out.writeString(commtime);
		}
	}
}
