/*
 * Opens the detail screen for a tapped search result, passing the AppDataInfo at that position as
 * the app extra.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.AppDataInfo;

class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener {
	final AppSearchActivity activity;

	SearchResultClickListener(AppSearchActivity searchActivity) {
		super();
		activity = searchActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppDataInfo appInfo = (AppDataInfo) parent.getItemAtPosition(position);
		// A position whose item is null starts nothing.
		if (appInfo != null) {
			Intent intent = new Intent(activity, AppDetailActivity.class);
			intent.putExtra("app", appInfo);
			activity.startActivity(intent);
		}
	}
}
