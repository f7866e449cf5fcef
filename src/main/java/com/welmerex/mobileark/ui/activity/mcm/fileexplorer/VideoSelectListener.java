/*
 * Confirms the video selection. It returns the adapter's list of selected path strings under
 * "data_callback" with RESULT_OK and finishes. With no selection, it shows a toast and the
 * activity stays open.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * @ClassName: VideoSelectListener
 * @Description: 确认所选视频
 */

class VideoSelectListener implements View.OnClickListener {
	final VideoExplorerActivity activity;

	VideoSelectListener(VideoExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList selectedVideos = activity.adapter.getSelected();
		// A null or empty selection is treated as nothing chosen.
		if (null == selectedVideos || selectedVideos.size() == 0) {
			activity.showToast(AppUtils
					.getString2(R.string.doc_enterprise_select_doconly));
		} else {
			Intent data = new Intent();
			// Unlike the file explorers, this passes the adapter's own list of paths without
			// copying or converting it.
			data.putExtra("data_callback", selectedVideos);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
