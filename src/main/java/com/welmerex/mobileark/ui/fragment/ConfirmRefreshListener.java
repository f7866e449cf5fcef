/*
 * Dialog button handler that restarts loading in ContentFragment. It shows the progress bar,
 * resets retryCount to 0, sends message 4096 to the fragment's handler, then dismisses the dialog.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.DialogInterface;

class ConfirmRefreshListener implements android.content.DialogInterface.OnClickListener{
	final ContentFragment fragment;
	ConfirmRefreshListener(ContentFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.showProgressBar();
		fragment.retryCount = 0;
		fragment.getmHandler().sendEmptyMessage(4096);
		dialog.dismiss();
	}
}
