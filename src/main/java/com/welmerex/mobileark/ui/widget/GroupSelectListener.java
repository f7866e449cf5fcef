/*
 * Reverse of DiscussSelectListener: returns a GroupNameDialog to group mode by selecting the group
 * tab and underline, setting the group name hint and clearing isDiscussion.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 群组选项点击事件监听器
 * 
 */
class GroupSelectListener implements View.OnClickListener {
	GroupNameDialog dialog;

	GroupSelectListener(GroupNameDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.groupText.setSelected(true);
		dialog.discussionText.setSelected(false);
		dialog.discussionLine.setVisibility(View.INVISIBLE);
		dialog.groupLine.setVisibility(View.VISIBLE);
		dialog.contentEdit.setHint(AppUtils.getString2(R.string.contact_add_group_name));
		dialog.isDiscussion = false;
	}
}
