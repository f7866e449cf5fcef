package com.welmerex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The soft keyboard (show, hide), screen size and dp conversion for screens with text input.
 */
public class KeyboardUtils {

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void hideKeyboard(View view) {
		if (view != null) {
			imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
	}

	public static void hideSoftInput(View view) {
		hideKeyboard(view);
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftKeyboard(View view) {
		hideKeyboard(view);
	}

	public static void hide(View view) {
		hideKeyboard(view);
	}

	public static void showKeyboard(View view) {
		if (view != null) {
			view.requestFocus();
			imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void showSoftInput(View view) {
		showKeyboard(view);
	}

	/** A tap anywhere on the layout puts the cursor in the edit box and brings the keyboard up. */
	public static void initKeyboard(LinearLayout layout, EditText edit) {
		layout.setOnClickListener(new FocusClickListener(edit));
	}

	/** Whether a tap outside the app's own keyboard popup closes it. */
	public static void configurePopup(KeyboardPopup popup, boolean outsideTouchable) {
		popup.setOutsideTouchable(outsideTouchable);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		return DeviceUtil.dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return DeviceUtil.dip2px(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return DeviceUtil.dip2px(context, dp);
	}

	static class FocusClickListener implements View.OnClickListener {
		private final EditText edit;

		FocusClickListener(EditText edit) {
			this.edit = edit;
		}

		@Override
		public void onClick(View v) {
			showKeyboard(edit);
		}
	}
}
