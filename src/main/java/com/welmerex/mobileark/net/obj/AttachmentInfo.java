/*
 * Carries one notice attachment's identifiers, name, size and preview flag, and writes them to a
 * Parcel for passing between Android components.
 */
package com.welmerex.mobileark.net.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentInfo implements Parcelable {

	public String noticeuuid;
	public String attachmentUuid;
	public String attachmentName;
	public String attachmentSize;
	/**0 不可预览,1可预览 */
	public String isPreview;

	public AttachmentInfo() {
	}

	/**
	 * Reads the five strings in the same order writeToParcel writes them; changing either order
	 * alone shifts every field.
	 */
	public AttachmentInfo(Parcel in) {
		this.attachmentUuid = in.readString();
		this.attachmentName = in.readString();
		this.attachmentSize = in.readString();
		this.isPreview = in.readString();
		this.noticeuuid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attachmentUuid);
		dest.writeString(attachmentName);
		dest.writeString(attachmentSize);
		dest.writeString(isPreview);
		dest.writeString(noticeuuid);
	}

}
