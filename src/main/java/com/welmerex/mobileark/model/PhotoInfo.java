/*
 * Parcelable holder for a photo's id and path, both defaulting to "". writeToParcel writes the id
 * and then the path, and CREATOR reads them back in that order, so the two must change together.
 * selectedPaths is a static list shared by every caller.
 */
package com.welmerex.mobileark.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoInfo implements Parcelable {

	private String mId = "";
	private String mPath = "";
	public static ArrayList selectedPaths = new ArrayList();
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PhotoInfo createFromParcel(Parcel in) {
			PhotoInfo photo = new PhotoInfo();
			photo.setId(in.readString());
			photo.setPath(in.readString());
			return photo;
		}

		public PhotoInfo[] newArray(int size) {
			return new PhotoInfo[size];
		}
	};

	public String getId() {
		return mId;
	}

	public String getPath() {
		return mPath;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getId());
		dest.writeString(getPath());
	}

}
