/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button it was.
 */
package com.welmerex.push;

import android.content.DialogInterface;

/**
 * 关闭按钮监听器，点击后销毁当前Dialog
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
