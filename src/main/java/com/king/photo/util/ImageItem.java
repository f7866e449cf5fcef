package com.king.photo.util;

import java.io.Serializable;

/**
 * One picture of the album: the file and, when the gallery has one, its thumbnail.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imagePath;
	public String thumbnailPath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
