package com.welmerex.photoview.ui;

/**
 * Told by ImageDataManager when its list of image paths changes: the pager shows the new list.
 */
public class PageDataListener {
	final ImagePagerAdapter adapter;

	PageDataListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onImagesChanged() {
		adapter.imagePaths = adapter.requestManager.getImagePaths();
		adapter.notifyDataSetChanged();
	}
}
