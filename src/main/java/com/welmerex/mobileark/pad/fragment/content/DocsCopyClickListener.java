/*
 * Click listener that hands each click to DocsPadFragment.copySelected and keeps no state of its
 * own.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsCopyClickListener implements View.OnClickListener {
	final DocsPadFragment fragment;

	DocsCopyClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.copySelected();
	}
}
