/*
 * Finishes the owning SearchActivity on click, returning the user to the screen below it.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

// 标题栏的返回，关闭搜索页面
class SearchBackClickListener implements View.OnClickListener {
	SearchBackClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
	
	final SearchActivity activity;
}
