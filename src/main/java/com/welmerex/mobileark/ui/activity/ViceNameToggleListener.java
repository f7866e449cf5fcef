/*
 * Toggles the vice department section of PersonalInfoActivity and its arrow, but only when the
 * shown person has at least one vice full name.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.gzcentaline.mcoaark.R;

final class ViceNameToggleListener implements View.OnClickListener {

	ViceNameToggleListener(final PersonalInfoActivity clicklistener) {
		activity = clicklistener;
	}

	@Override
	public void onClick(View view) {
		// A null or zero-length vicefullname array returns at once and leaves the section and
		// arrow untouched.
		if (activity.personDetail.vicefullname == null
				|| activity.personDetail.vicefullname.length == 0) {
			return;
		}
		// Toggles the section. The arrow points up while the section is open.
		if (activity.viceDepartmentLayout.getVisibility() == View.VISIBLE) {
			activity.arrowView.setImageResource(R.drawable.moark_lxr_listarrow_down);
			activity.viceDepartmentLayout.setVisibility(View.GONE);
		} else {
			activity.arrowView.setImageResource(R.drawable.moark_lxr_listarrow_up);
			activity.viceDepartmentLayout.setVisibility(View.VISIBLE);
		}
	}

	private final PersonalInfoActivity activity;
}
