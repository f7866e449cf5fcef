/*
 * Parcelable album holding a name, a count and a list of photos, so it can be passed between
 * Android components. writeToParcel writes the count, then the name, then the photo list, and
 * CREATOR reads them back in that same order. Changing one order without the other would shift the
 * fields.
 */
package com.welmerex.mobileark.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumInfo implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AlbumInfo createFromParcel(Parcel source) {
			
			AlbumInfo album = new AlbumInfo();
			album.setCount(source.readInt());
			album.setName(source.readString());
			ArrayList photos = new ArrayList();
		    // The list is read with PhotoInfo's class loader so its elements can be rebuilt from
		    // the parcel.
		    source.readList(photos, PhotoInfo.class.getClassLoader());
		    album.setPhotos(photos);
			
			return album;
		}

		public AlbumInfo[] newArray(int size) {
			return new AlbumInfo[size];
		}
	};
	
	private int mCount = 0;
	private String mName = "";
	private ArrayList mPhotos = new ArrayList();
	
	public void addPhoto(PhotoInfo photo){
		this.mPhotos.add(photo);
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public String getName() {
		return mName;
	}
	
	public ArrayList getPhotos() {
		return mPhotos;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public void setName(String name) {
		this.mName = name;
	}
	
	public void setPhotos(ArrayList photos) {
		this.mPhotos = photos;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getCount());
		dest.writeString(getName());
		dest.writeList(getPhotos());
	}	
}
