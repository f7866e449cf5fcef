/*
 * Switches a GroupNameDialog to discussion-group mode: selects its tab and underline, hides the
 * group underline, sets the discussion name hint and sets isDiscussion; GroupSelectListener undoes
 * each step.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 讨论组选项点击事件监听器
 * 
 */
class DiscussSelectListener implements View.OnClickListener {
	GroupNameDialog dialog;

	DiscussSelectListener(GroupNameDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.discussionText.setSelected(true);
		dialog.discussionLine.setVisibility(View.VISIBLE);
		dialog.groupLine.setVisibility(View.INVISIBLE);
		dialog.groupText.setSelected(false);
		dialog.contentEdit.setHint(AppUtils.getString2(R.string.contact_add_discuss_group_name));
		dialog.isDiscussion = true;
		
	}
}
