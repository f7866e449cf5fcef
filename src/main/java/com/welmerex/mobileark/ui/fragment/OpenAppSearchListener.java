/*
 * Click handler that starts AppSearchActivity through fragment.startActivity, using the workspace
 * fragment's activity as the context.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.app.AppSearchActivity;

class OpenAppSearchListener implements View.OnClickListener{
	final WorkSpackFragment fragment;
	OpenAppSearchListener(WorkSpackFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onClick(View v) {
						Intent intent = new Intent(fragment.mActivity, AppSearchActivity.class);
						fragment.startActivity(intent);
	}
}
