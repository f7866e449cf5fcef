package com.welmerex.mobileark.model;

import java.io.Serializable;

/**
 * A splash picture scheduled by the server: its id, type (1 scheduled, 0 default), the time span
 * it shows in, and where it is fetched from.
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imageId;
	private int type;
	private String startTime;
	private String endTime;
	private String imageUrl;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
