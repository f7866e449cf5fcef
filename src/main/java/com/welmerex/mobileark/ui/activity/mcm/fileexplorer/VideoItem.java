/*
 * One video in the picker grid: its file path, MIME type and thumbnail, filled in by loadVideos.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.graphics.Bitmap;

class VideoItem {
	final VideoExplorerActivity activity;
	public Bitmap thumbnail;

	public String path;

	public String mimeType;

	VideoItem(VideoExplorerActivity activity) {
		this.activity = activity;
	}
}
