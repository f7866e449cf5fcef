/*
 * Closes the department screen by finishing MyDepartmentActivity when the attached view is
 * clicked.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class MyDepartmentCloseListener implements View.OnClickListener {
	final MyDepartmentActivity activity;

	MyDepartmentCloseListener(MyDepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
