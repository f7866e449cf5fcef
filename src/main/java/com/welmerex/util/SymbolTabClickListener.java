/*
 * Tab click that marks the symbol tab active and shows the symbol keyboard; unlike the digit tab,
 * it changes no keys.
 */
package com.welmerex.util;

import android.graphics.Color;
import android.view.View;

/**
 * 切换到符号键盘
 */
class SymbolTabClickListener implements View.OnClickListener {

	final KeyboardPopup owner;

	SymbolTabClickListener(KeyboardPopup keyboardPopup) {
		owner = keyboardPopup;
	}

	@Override
	public void onClick(View v) {
		owner.numberTab.setTextColor(Color.parseColor("#595959"));
		owner.letterTab.setTextColor(Color.parseColor("#595959"));
		owner.symbolTab.setTextColor(Color.parseColor("#0fa6ea"));
		owner.keyboardView.setKeyboard(owner.symbolKeyboard);
	}

}
