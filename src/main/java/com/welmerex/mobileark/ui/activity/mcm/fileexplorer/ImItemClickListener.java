/*
 * Handles taps on rows of the IM file list. A row holding a regular file clicks the row's toggle
 * button, which changes its selection.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import com.gzcentaline.mcoaark.R;

import java.io.File;

/** IM文件列表点击事件监听器，点击文件时切换其选中状态
 */
class ImItemClickListener implements AdapterView.OnItemClickListener {
	final IMFileExplorerActivity activity;

	ImItemClickListener(IMFileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		File file = (File) parent.getItemAtPosition(position);
		// Other entries are ignored. These include a file deleted since the scan, for which isFile
		// is false.
		if (file.isFile()) {

			ToggleButton checked = (ToggleButton) view
					.findViewById(R.id.iv_mobark_file_folder_list_item_checked);
			// The null check lets rows without the toggle ignore taps.
			if (null != checked)
				checked.performClick();
		}
	}
}
