/*
 * Reacts to a letter chosen on the index bar of IMSelectReplyActivity. It scrolls the member list
 * to the first entry for that letter, shows the letter in alphaEffectText, and then calls the
 * activity's delayedInit.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.mobileark.ui.widget.LetterChangeListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class LetterSelectListener implements LetterChangeListener {

	final IMSelectReplyActivity activity;

	LetterSelectListener(IMSelectReplyActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void onLetterSelected(String letter) {
		int position = IMSelectReplyActivity.findPositionByLetter(letter,
				activity.adapter.getMembers());
		// A negative position means no member is filed under this letter: the list stays where it
		// is and the "index empty" text shows instead.
		if (position < 0) {
			activity.alphaEffectText.setVisibility(View.VISIBLE);
			activity.alphaEffectText
					.setText(AppUtils
							.getString2(R.string.contact_index_null));
			activity.delayedInit();
		} else {
			// "#" still scrolls the list but keeps the overlay text hidden.
			if (letter.equals("#")) {
				activity.alphaEffectText.setVisibility(View.GONE);
			} else {
				activity.alphaEffectText.setVisibility(View.VISIBLE);
			}
			activity.alphaEffectText.setText(letter.toUpperCase());
			activity.listView.setSelectionFromTop(position, 0);
			activity.delayedInit();
		}
	}
}
