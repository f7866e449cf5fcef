/*
 * Handles taps on rows of the folder list. A folder row opens that folder in place. A file row
 * clicks the row's toggle button, so a tap anywhere on the row changes its selection.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import com.gzcentaline.mcoaark.R;

import java.io.File;

/** 文件夹内容点击事件监听器
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final FolderExplorerActivity activity;

	FolderItemClickListener(FolderExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's items are File objects, the same ones loadFiles put in the activity's
		// list.
		File file = (File) parent.getItemAtPosition(position);
		// Opening a folder sets currentPath first, because refreshFileList and updateTitle both read it.
		if (file.isDirectory()) {
			activity.currentPath = file.getAbsolutePath();
			activity.refreshFileList();
			activity.updateTitle();
		} else {
			// Clicking the toggle runs its own listener, so selection is kept in one place whether
			// the user taps the toggle or the row.
			ToggleButton checked = (ToggleButton) view
					.findViewById(R.id.iv_mobark_file_folder_list_item_checked);
			if (null != checked)
				checked.performClick();
		}
	}
}
