package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

/**
 * @ClassName: ViewHolder2
 * @Description: 视频选择列表项包含的控件
 */

class ViewHolder2 {
	/**
	 * Cached in the row view's tag so recycled rows skip findViewById.
	 */
	public ToggleButton toggleButton;

	public CheckBox checkBox;
	
	public ImageView imageView;

	final VideoAdapter adapter;

	ViewHolder2(VideoAdapter adapter) {
		this.adapter = adapter;
	}
}
