package com.welmerex.mobileark.ui.widget;

/**
 * Told by RightIndexListView which letter the finger is on ("#" for the rest).
 */
public interface LetterChangeListener {
	void onLetterSelected(String letter);
}
