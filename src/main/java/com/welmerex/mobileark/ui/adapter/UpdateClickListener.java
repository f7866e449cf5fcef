/*
 * Handles the update button by showing a confirmation dialog without an icon. The button labelled
 * app_update_ok gets ConfirmUpdateClickListener and the one labelled app_update_cancel gets
 * CancelDialogClickListener. Both receive this listener so they can reach the stored adapter,
 * installed record, server record and holder.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

// "更新" 按钮点击监听器
class UpdateClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;
	final AppDataInfo info;
	final AppDataInfo serverInfo;
	final AppViewHolder holder;

	UpdateClickListener(AppListAdapter2 adapter, AppDataInfo info,
			AppDataInfo serverInfo, AppViewHolder holder) {
		this.adapter = adapter;
		this.info = info;
		this.serverInfo = serverInfo;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		new DialogBuilder(this.adapter.activity)
				.setShowIcon(false)
				.setTitleResId(R.string.app_update_tip)
				.setMessageResId(R.string.app_update_message)
				.setNegativeButton(R.string.app_update_ok, new ConfirmUpdateClickListener(this))
				.setPositiveButton(R.string.app_update_cancel, new CancelDialogClickListener(this))
				.build2().show();
	}
}
