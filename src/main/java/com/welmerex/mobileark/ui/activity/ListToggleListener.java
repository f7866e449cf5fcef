/*
 * Toggles the vice department section on PersonalInfoActivity and flips the arrow image to match.
 * This only happens when the activity's groups list is non-null and non-empty; otherwise taps are
 * ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.gzcentaline.mcoaark.R;

final class ListToggleListener implements View.OnClickListener {

	ListToggleListener(final PersonalInfoActivity clicklistener) {
		activity = clicklistener;
	}

	@Override
	public void onClick(View view) {
		if (activity.groups != null && activity.groups.size() > 0) {
			// An open section collapses and shows a down arrow. A gone or invisible one opens and
			// shows an up arrow.
			if (activity.viceDepartmentLayout.getVisibility() == View.VISIBLE) {
				activity.arrowView
						.setImageResource(R.drawable.moark_lxr_listarrow_down);
				activity.viceDepartmentLayout.setVisibility(View.GONE);
			} else {
				activity.arrowView
						.setImageResource(R.drawable.moark_lxr_listarrow_up);
				activity.viceDepartmentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private final PersonalInfoActivity activity;
}
