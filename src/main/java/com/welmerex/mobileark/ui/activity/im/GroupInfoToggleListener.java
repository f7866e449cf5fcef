package com.welmerex.mobileark.ui.activity.im;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

class GroupInfoToggleListener implements View.OnClickListener {
	
	final MessageChatActivity activity;

	GroupInfoToggleListener(MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Without groupInfo, the texts already held by the activity are shown unchanged.
		if (activity.groupInfo != null) {
			activity.groupNotice = ImMessageUtils
					.getIMGroupDeclared(activity.groupInfo.group_id);
			activity.groupTodo = ImMessageUtils
					.getAppEventSummary(activity.groupInfo.group_id);
		}
		activity.groupNoticeText.setText(activity.groupNotice);
		activity.groupTodoText.setText(activity.groupTodo);
		activity.groupNoticeLine.setVisibility(View.INVISIBLE);  
		if (activity.groupLayout.isShown()) {
			activity.groupLayout.setVisibility(View.GONE);
			activity.rightSecondImage
					.setImageResource(R.drawable.mobark_group_chat_nocice);
		} else {
			activity.rightSecondImage
					.setImageResource(R.drawable.mobark_group_chat_nocice_on);
			if (!TextUtils.isEmpty(activity.groupNotice)) {
				activity.groupNoticeLayout.setVisibility(View.VISIBLE);
			} else {
				activity.groupNoticeLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(activity.groupTodo)) {
				activity.groupTodoLayout.setVisibility(View.VISIBLE);
				activity.groupNoticeLine.setVisibility(View.VISIBLE);
			} else {
				activity.groupTodoLayout.setVisibility(View.GONE);
			}
			// If both texts are empty, only the placeholder is shown. The notice layout is hidden
			// again here, whatever the notice check above decided.
			if (TextUtils.isEmpty(activity.groupNotice)
					&& TextUtils.isEmpty(activity.groupTodo)) {
				activity.groupNoticeNoneLayout.setVisibility(View.VISIBLE);
				activity.groupNoticeLayout.setVisibility(View.GONE);
			} else {
				activity.groupNoticeNoneLayout.setVisibility(View.GONE);
			}
			// The panel is shown only after its children have been laid out.
			activity.groupLayout.setVisibility(View.VISIBLE);
		}
	}
}
