/*
 * Opens the app list for a tapped store category. It hands AppStoreListActivity the category name,
 * which that activity shows as its title and uses to request the category's apps.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.ApplicationCategory;

class AppStoreCategoryClickListener implements AdapterView.OnItemClickListener {

	final AppStoreActivity activity;

	AppStoreCategoryClickListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ApplicationCategory category = (ApplicationCategory) parent
				.getItemAtPosition(position);
		// A position whose item is null starts nothing.
		if (category == null) {
			return;
		}

		String name = category.getAppcategory();
		Intent intent = new Intent(activity, AppStoreListActivity.class);
				

		// Both extras carry the same value. AppStoreListActivity reads categoryName for its title
		// and categoryId for the GetAppListByCategoryEvent it sends.
		intent.putExtra("categoryName", name);
		intent.putExtra("categoryId", name);

		activity.startActivity(intent);

	}

}
