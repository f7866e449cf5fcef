/*
 * Opens AppDetailActivity for an app tapped in the category list. The tapped AppDataInfo goes in
 * the "app" extra, the same key AppStoreAppClickListener uses.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppStoreListItemClickListener implements AdapterView.OnItemClickListener {

	final AppStoreListActivity activity;

	AppStoreListItemClickListener(AppStoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AppDataInfo app = (AppDataInfo) parent.getItemAtPosition(position);
		// A position whose item is null starts nothing.
		if (app == null) {
			return;
		}

		Intent intent = new Intent(activity, AppDetailActivity.class);

		intent.putExtra("app", app);
		activity.startActivity(intent);

	}

}
