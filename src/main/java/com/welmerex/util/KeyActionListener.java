package com.welmerex.util;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

/**
 * The keys of the app's own secure keyboard (KeyboardPopup): a character key types its character
 * at the cursor, delete removes the one before it (or the selection), shift switches letter case,
 * and the action key (-3: done, go, search, next, send) closes the keyboard.
 */
class KeyActionListener implements KeyboardView.OnKeyboardActionListener {
	private final KeyboardPopup popup;

	KeyActionListener(KeyboardPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		EditText edit = popup.editText;
		if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			popup.toggleShift();
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			popup.hide();
			return;
		}
		if (edit == null) {
			return;
		}
		Editable text = edit.getText();
		int start = Math.max(edit.getSelectionStart(), 0);
		int end = Math.max(edit.getSelectionEnd(), 0);
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (start != end) {
				text.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else if (primaryCode > 0) {
			text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		EditText edit = popup.editText;
		if (edit != null) {
			edit.getText().insert(Math.max(edit.getSelectionStart(), 0), text);
		}
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
