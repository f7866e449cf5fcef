/*
 * Tab click that shows the letter keyboard and marks its tab active; shift state carries over
 * because toggleShift changes those keys in place.
 */
package com.welmerex.util;

import android.graphics.Color;
import android.view.View;

/**
 * 切换到字母键盘
 */
class LetterTabClickListener implements View.OnClickListener {

	final KeyboardPopup owner;

	LetterTabClickListener(KeyboardPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.numberTab.setTextColor(Color.parseColor("#595959"));
		owner.letterTab.setTextColor(Color.parseColor("#0fa6ea"));
		owner.symbolTab.setTextColor(Color.parseColor("#595959"));
		owner.keyboardView.setKeyboard(owner.englishKeyboard);
	}

}
