/*
 * Opens a bottom action sheet with one delete-all-messages button; the delete itself runs only
 * when that button is pressed, in the confirm listener.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.Gravity;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DeleteAllClickListener implements View.OnClickListener {
	
	final ChatInfoActivity activity;

	DeleteAllClickListener(ChatInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final ActionSheetPopup dialog = new ActionSheetPopup(activity);
		dialog.addButton(
				AppUtils.getString2(R.string.im_delallchatmessage),
				new ConfirmDeleteClickListener(this, dialog));
		dialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
