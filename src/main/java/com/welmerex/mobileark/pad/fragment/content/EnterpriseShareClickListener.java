/*
 * Click handler that asks the enterprise-share fragment to reset its selection.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class EnterpriseShareClickListener implements View.OnClickListener {
	final EnterpriseSharePadFragment fragment;

	EnterpriseShareClickListener(EnterpriseSharePadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.resetSelection();
	}

}
