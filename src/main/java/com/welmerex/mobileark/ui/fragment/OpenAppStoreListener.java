/*
 * Click handler that opens AppStoreActivity through the fragment, the same screen the app grid's
 * store tile opens.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;

class OpenAppStoreListener implements View.OnClickListener{
	final WorkSpackFragment fragment;
	OpenAppStoreListener(WorkSpackFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mActivity,AppStoreActivity.class);
		fragment.startActivity(intent);
	}
}
