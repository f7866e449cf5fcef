/*
 * Offers a delete-or-cancel menu on a long press of picture slot 1, and only when a picture is
 * selected there.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.AlertDialog;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class UploadPictureSlot1LongClickListener implements View.OnLongClickListener
{
	final UploadPictureActivity activity;

	UploadPictureSlot1LongClickListener(UploadPictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public boolean onLongClick(View v)
    {
		if(activity.picture1Selected)
		{
			// The order of the entries matters, because the delete listener treats index 1 as
			// cancel.
			CharSequence[] items = new CharSequence[2];
			items[0] = AppUtils.getString(R.string.item_delete);
			items[1] = AppUtils.getString(R.string.item_cancel);
			new AlertDialog.Builder(activity)
			.setTitle(AppUtils.getString(R.string.more_screenshot_select))
			        .setItems(items, new UploadPictureSlot1DeleteDialogListener(this))
			        .create().show();
		}

		// Returning true, even when no menu is shown, consumes the long press, so the slot's click
		// listener does not also fire.
		return true;
    }

}
