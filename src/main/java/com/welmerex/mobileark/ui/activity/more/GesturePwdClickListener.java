/*
 * On each click, builds and shows a new centred confirmation dialog with no icon. The negative
 * button, labelled from more_gesture_cancel, runs ClearGestureListener, which turns the gesture
 * lock off and logs out. The positive button, labelled from more_gesture_ok, only dismisses the
 * dialog.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GesturePwdClickListener implements OnClickListener {

	final GesturePwdSetActivity activity;

	GesturePwdClickListener(GesturePwdSetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setShowIcon(false);
		builder.setMessageGravity(Gravity.CENTER);
		builder.setMessage(AppUtils.getString2(
				R.string.more_gesture_message));
		builder.setNegativeButtonText(
				AppUtils.getString2(R.string.more_gesture_cancel),
				new ClearGestureListener(this));
		builder.setPositiveButtonText(
				AppUtils.getString2(R.string.more_gesture_ok),
				new DismissDialogListener(this));

		Dialog dialog = builder.build2();
		dialog.show();
	}
}
