/*
 * Confirms the folder explorer's selection. It turns the adapter's selected File objects into
 * absolute path strings and returns them to the caller under "data_callback" with RESULT_OK. If
 * nothing is selected, it shows a toast and the activity stays open.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;

class FolderSelectListener implements View.OnClickListener {
	final FolderExplorerActivity activity;

	FolderSelectListener(FolderExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList selectedFiles = activity.fileAdapter.getSelectedFiles();
		// A null or empty selection counts as nothing chosen.
		if (null == selectedFiles || selectedFiles.size() == 0) {
			activity.showToast(AppUtils
					.getString2(R.string.doc_enterprise_select_doconly));
		} else {
			ArrayList files = new ArrayList();
			for (File file : (ArrayList<File>) selectedFiles) {
				files.add(file.getAbsolutePath());
			}

			Intent data = new Intent();
			// FolderSelectorActivity forwards this intent unchanged to its own caller when it gets
			// RESULT_OK for request 555.
			data.putExtra("data_callback", files); 
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
