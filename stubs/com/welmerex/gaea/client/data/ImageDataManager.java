/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the shared list of image paths that the image pager shows, and the
 * listeners told of its pages.
 */
package com.welmerex.gaea.client.data;

import java.util.ArrayList;

public class ImageDataManager {

	private static final ImageDataManager instance = new ImageDataManager();
	private final ArrayList imagePaths = new ArrayList();
	private final ArrayList listeners = new ArrayList();

	public static ImageDataManager getInstance() {
		return instance;
	}

	public void addListener(Object listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public ArrayList getImagePaths() {
		return imagePaths;
	}
}
