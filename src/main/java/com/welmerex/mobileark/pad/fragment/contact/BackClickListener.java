/*
 * Makes a click act like the back button by calling the hosting activity's onBackPressed.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class BackClickListener implements View.OnClickListener {
		final TransformInfoFragment fragment;

		BackClickListener(TransformInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.activity.onBackPressed();
		}
	}
