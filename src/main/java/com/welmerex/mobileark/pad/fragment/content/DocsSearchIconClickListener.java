package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

/**
 * The title's first image: enters selection mode, with "cancel" in the title and the bottom bar
 * shown.
 */
class DocsSearchIconClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsSearchIconClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setCancelMode();
		fragment.adapter.setSelectionMode(true);
		fragment.adapter.notifyDataSetChanged();
		fragment.updateBottomBar(View.VISIBLE);
	}
}
