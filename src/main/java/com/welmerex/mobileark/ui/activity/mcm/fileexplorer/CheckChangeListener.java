/*
 * Keeps a VideoAdapter's selection in step with one grid checkbox. Checking adds the bound video's
 * path to the adapter's selection, and unchecking removes that path.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final VideoAdapter adapter;

	final VideoItem video;

	CheckChangeListener(VideoAdapter adapter, VideoItem video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	@SuppressLint("NewApi")
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The path comes from the VideoItem captured when the row was bound, not from the button,
		// so a recycled row must get a new listener.
		if (isChecked) {
			adapter.selectVideo(video.path);
		} else {
			adapter.deselectVideo(video.path);
		}
	}
}
