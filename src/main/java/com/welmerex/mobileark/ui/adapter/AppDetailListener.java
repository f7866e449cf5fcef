/*
 * Click handler for a row's detail button: starts AppDetailActivity from the adapter's activity,
 * passing the row's AppDataInfo as the "app" extra.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;

class AppDetailListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final AppDataInfo info;

	AppDetailListener(AppListAdapter adapter, AppDataInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, AppDetailActivity.class);
		intent.putExtra("app", info);
		adapter.activity.startActivity(intent);
	}

}
