/*
 * Caches the views of one grid cell so a recycled cell is rebound without looking them up again.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

/**
 * @ClassName: VideoViewHolder
 * @Description: 视频选择列表项包含的控件
 */

class VideoViewHolder {
	public ToggleButton toggleButton;

	public CheckBox checkBox;
	
	public ImageView imageView;

	final VideoAdapter adapter;

	VideoViewHolder(VideoAdapter adapter) {
		this.adapter = adapter;
	}
}
