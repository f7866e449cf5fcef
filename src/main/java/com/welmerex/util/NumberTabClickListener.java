/*
 * Tab click that marks the digit tab active and reshuffles the digits before showing the number
 * keyboard, so each visit shows a new order.
 */
package com.welmerex.util;

import android.graphics.Color;
import android.view.View;

/**
 * 切换到数字键盘，并重新打乱数字
 */
class NumberTabClickListener implements View.OnClickListener {

	final KeyboardPopup owner;

	NumberTabClickListener(KeyboardPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.numberTab.setTextColor(Color.parseColor("#0fa6ea"));
		owner.letterTab.setTextColor(Color.parseColor("#595959"));
		owner.symbolTab.setTextColor(Color.parseColor("#595959"));
		owner.shuffleNumberKeys();
		owner.keyboardView.setKeyboard(owner.numberKeyboard);
	}

}
