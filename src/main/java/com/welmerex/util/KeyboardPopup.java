/*
 * Shows an in-app keyboard in a PopupWindow with letter, digit and symbol layouts, switched by
 * three tab labels whose listeners swap the KeyboardView's keyboard and recolor the tabs. The
 * static shown and instance fields track the popup on screen: the constructor and show set them,
 * and dismiss clears them. show relabels special keys, works out the vertical offset from a window
 * height cached in LoginActivity.sWindowHeight, and animates the popup in. dismiss hands the saved
 * sizes back to the input layout.
 */
package com.welmerex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.mobileark.ui.widget.InputMethodRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyboardPopup extends PopupWindow {

	/**
	 * A true value makes later constructors return before building any content.
	 */
	public static boolean shown = false;

	KeyboardView keyboardView = null;
	RelativeLayout keyboardLayout;

	Keyboard englishKeyboard;
	Keyboard numberKeyboard;
	Keyboard symbolKeyboard;
	View rootView;
	TextView numberTab;
	TextView letterTab;
	TextView symbolTab;

	EditText editText;

	public boolean shifted = false;
	public boolean locked = false;

	int keyboardWidth;
	int keyboardTop;
	int screenWidth;
	int screenHeight;

	public static KeyboardPopup instance = null;
	public InputMethodRelativeLayout inputLayout;
	/**
	 * Ten "code#digit" entries whose code is the digit's character code, such as "48#0";
	 * shuffleNumberKeys draws from a copy.
	 */
	private ArrayList digitMappings = new ArrayList();

	String imeAction = "";

	private Activity activity;

	String secureLabel = "";

	/**
	 * Label that applySecureLabel looks for; after each rewrite it holds the new text, so the same
	 * key is found next time.
	 */
	private String appliedSecureLabel = "安全键盘";

	private KeyboardView.OnKeyboardActionListener keyListener = new KeyActionListener(this);

	public KeyboardPopup(Activity activity, EditText et) {
		super(activity);

		// If a popup is already marked shown, return before any setup, leaving this one without
		// content or keyboards.
		if (this.keyboardView != null || KeyboardPopup.shown) {
			return;
		} else {
			KeyboardPopup.shown = true;
		}

		KeyboardPopup.instance = this;

		this.activity = activity;
		this.keyboardWidth = KeyboardUtils.getScreenWidth(this.activity);
		// Example: on a 1920 px screen where 248 dp is 744 px, the top is 1920 - 744 = 1176.
		this.keyboardTop = KeyboardUtils.getScreenHeight(this.activity) - KeyboardUtils.dpToPx(this.activity, 248.0F);

		this.screenWidth = KeyboardUtils.getScreenWidth(activity);
		this.screenHeight = KeyboardUtils.getScreenHeight(activity);

		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(AppUtils.getResourceId(this.activity, "R.layout.exmobi_keyboard"), null);

		this.setContentView(rootView);
		this.setWidth(KeyboardUtils.getScreenWidth(this.activity));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Alpha 00 makes the background fully transparent.
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00dbdde2")));
		this.setFocusable(true);

		this.editText = et;

		this.setAnimationStyle(AppUtils.getResourceId(this.activity, "R.style.exmobi_PopupKeybroad"));

		// 键盘高度超过屏幕高度的3/5时使用横屏布局
		if (KeyboardUtils.dpToPx(this.activity, 231.0F) > (int) (KeyboardUtils.getScreenHeight(this.activity) * 3.0F / 5.0F)) {
			// Example: if 231 dp is 462 px on a 600 px tall screen, 462 > 360 selects the _land
			// layouts.
			englishKeyboard = new Keyboard(this.activity, AppUtils.getResourceId(this.activity, "R.xml.exmobi_english_land"));
			numberKeyboard = new Keyboard(this.activity, AppUtils.getResourceId(this.activity, "R.xml.exmmobi_number_land"));
			symbolKeyboard = new Keyboard(this.activity, AppUtils.getResourceId(this.activity, "R.xml.exmobi_symbols_shift_land"));
		} else {
			englishKeyboard = new Keyboard(this.activity, AppUtils.getResourceId(this.activity, "R.xml.exmobi_english"));
			numberKeyboard = new Keyboard(this.activity, AppUtils.getResourceId(this.activity, "R.xml.exmmobi_number"));
			symbolKeyboard = new Keyboard(this.activity, AppUtils.getResourceId(this.activity, "R.xml.exmobi_symbols_shift"));
		}
		keyboardView = (KeyboardView) rootView.findViewById(AppUtils.getResourceId(this.activity, "R.id.exmobi_keyboard_view"));
		keyboardLayout = (RelativeLayout) rootView.findViewById(AppUtils.getResourceId(this.activity, "R.id.exmobi_keyboard_view_ly"));

		symbolTab = (TextView) rootView.findViewById(AppUtils.getResourceId(this.activity, "R.id.exmobi_tv"));

		letterTab = (TextView) rootView.findViewById(AppUtils.getResourceId(this.activity, "R.id.exmobi_tv1"));

		numberTab = (TextView) rootView.findViewById(AppUtils.getResourceId(this.activity, "R.id.exmobi_tv2"));

		// Letters are shown first, so the letter tab gets the active color.
		numberTab.setTextColor(Color.parseColor("#595959"));
		letterTab.setTextColor(Color.parseColor("#0fa6ea"));
		symbolTab.setTextColor(Color.parseColor("#595959"));

		// The mappings must exist before the shuffle draws from them.
		initDigitMappings();
		shuffleNumberKeys();

		keyboardView.setKeyboard(englishKeyboard);
		keyboardView.setEnabled(true);

		keyboardView.setPreviewEnabled(false);

		keyboardView.setOnKeyboardActionListener(keyListener);

		numberTab.setOnClickListener(new NumberTabClickListener(this));

		letterTab.setOnClickListener(new LetterTabClickListener(this));

		symbolTab.setOnClickListener(new SymbolTabClickListener(this));

	}

	private void applyImeAction(String imeAction) {
		try {
			for (Keyboard.Key key : englishKeyboard.getKeys()) {
				// Code -3 is Keyboard.KEYCODE_CANCEL. For any action other than the four listed,
				// the key keeps its current label, including one set by an earlier call; a null
				// action throws inside the try and is only printed.
				if (key.codes[0] == (-3)) {
					if (imeAction.equals("go")) {
						key.label = "前往";
					}
					if (imeAction.equals("search")) {
						key.label = "搜索";
					}
					if (imeAction.equals("next")) {
						key.label = "下一步";
					}
					if (imeAction.equals("send")) {
						key.label = "发送";
					}

				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void initDigitMappings() {
		digitMappings.clear();
		digitMappings.add("48#0");
		digitMappings.add("49#1");
		digitMappings.add("50#2");
		digitMappings.add("51#3");
		digitMappings.add("52#4");
		digitMappings.add("53#5");
		digitMappings.add("54#6");
		digitMappings.add("55#7");
		digitMappings.add("56#8");
		digitMappings.add("57#9");
	}

	private boolean isLetter(String s) {
		// Tests whether the lowercased label occurs in the alphabet, so single letters match and a
		// label such as "shift" does not.
		return ((("abcdefghijklmnopqrstuvwxyz").indexOf(s.toLowerCase()) > -1));

	}

	private void applySecureLabel() {
		// A null or empty secureLabel leaves the keys alone. Example: a show with "A" turns the
		// default label into "A", and a later show with "B" finds "A" and sets "B".
		if (secureLabel != null && secureLabel.length() > 0) {
			for (Keyboard.Key key : englishKeyboard.getKeys()) {
				if (key.label != null && key.label.toString().equals(appliedSecureLabel)) {
					key.label = secureLabel;
				}
			}
			appliedSecureLabel = secureLabel;
		}

	}

	private boolean isDigit(String s) {
		return ((("1234567890").indexOf(s.toLowerCase()) > -1));

	}

	final void toggleShift() {
		// Letter keys are changed in place, and each code moves by 32, the gap between 'a' (97)
		// and 'A' (65). The key coded -1 (Keyboard.KEYCODE_SHIFT) gets the icon for the new state.
		List<Keyboard.Key> keys = englishKeyboard.getKeys();
		if (this.shifted) {
			this.shifted = false;
			for (Keyboard.Key key : keys) {
				if ((key.label != null && this.isLetter(key.label.toString()))) {
					key.label = key.label.toString().toLowerCase();
					key.codes[0] += 32;
				}

				if (key.codes[0] == -1) {
					key.icon = activity.getResources().getDrawable(AppUtils.getResourceId(activity, "R.drawable.exmobi_keyboard_shift"));
				}
			}
		} else {
			this.shifted = true;
			for (Keyboard.Key key : keys) {
				if ((key.label != null && this.isLetter(key.label.toString()))) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] -= 32;
				}

				if (key.codes[0] == -1) {
					key.icon = activity.getResources().getDrawable(
							AppUtils.getResourceId(activity, "R.drawable.exmobi_keyboard_shift_c"));
				}
			}
		}
	}

	/**
	 * 随机打乱数字键盘上的数字
	 */
	final void shuffleNumberKeys() {
		List<Keyboard.Key> keys = numberKeyboard.getKeys();
		// Each pick is removed from the copy, so every digit key gets a different digit. Keys are
		// found by their current digit label, so repeated shuffles still find them. More than ten
		// digit keys would make nextInt(0) throw.
		ArrayList mappings = new ArrayList();
		mappings.addAll(this.digitMappings);

		for (Keyboard.Key key : keys) {
			if ((key.label != null && this.isDigit(key.label.toString()))) {
				Random r = new Random();
				int randomNumber = r.nextInt(mappings.size());
				String[] codeAndDigit = ((String) mappings.get(randomNumber)).split("#");
				key.label = codeAndDigit[1];
				key.codes[0] = AppUtils.parseIntOrDefault(codeAndDigit[0], 0);
				mappings.remove(randomNumber);
			}
		}
	}

	/**
	 * 键盘隐藏
	 */
	public void hide() {

		// Dismisses whichever popup is current, which need not be this one.
		if (KeyboardPopup.instance != null) {
			KeyboardPopup.instance.dismiss();
		}

		if (this.keyboardView != null) {
			if (this.keyboardView.getVisibility() == View.VISIBLE) {
				this.keyboardView.setVisibility(android.view.View.INVISIBLE); // 隐藏键盘
			}
		}
	}

	/**
	 * 键盘显示
	 */
	public void show(View v, String _imeAction, String _secureLabel) {
		// Marks this popup as current again, since dismiss cleared both statics.
		KeyboardPopup.shown = true;
		KeyboardPopup.instance = this;
		this.imeAction = _imeAction;
		this.secureLabel = _secureLabel;

		// Any other view type keeps the layout stored by an earlier show.
		if (v instanceof InputMethodRelativeLayout) {
			inputLayout = (InputMethodRelativeLayout) v;
		}

		applyImeAction(_imeAction);
		applySecureLabel();

		int visiblePortion;
		Rect r = new Rect();
		try {
			this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first measured height is cached and reused by every later show; if the frame lookup
		// threw, the empty Rect gives 0.
		if (LoginActivity.sWindowHeight != 0) {
			visiblePortion = LoginActivity.sWindowHeight;
		} else {
			visiblePortion = r.height();
			LoginActivity.sWindowHeight = visiblePortion;
		}
		int keyboardHeight = KeyboardUtils.dpToPx(this.activity, 231.0F);

		// Example: a 1800 px visible height and a 231 dp height of 693 px put the popup's top at
		// 1107.
		int offsetY = visiblePortion - keyboardHeight;

		// On short screens the offset and keyboardTop are measured from the full screen height
		// instead.
		if (KeyboardUtils.dpToPx(this.activity, 236.0F) > (int) (KeyboardUtils.getScreenHeight(this.activity) * 3.0F / 5.0F)) {
			offsetY = KeyboardUtils.getScreenHeight(this.activity) - KeyboardUtils.dpToPx(this.activity, 199.0F);

			this.keyboardTop = KeyboardUtils.getScreenHeight(this.activity) - KeyboardUtils.dpToPx(this.activity, 216.0F);
		}
		Animation pushBottom = AnimationUtils.loadAnimation(this.activity,
				AppUtils.getResourceId(this.activity, "R.anim.exmobi_push_bottom_in"));
		KeyboardPopup.instance.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, offsetY);
		KeyboardPopup.instance.getContentView().setAnimation(pushBottom);
		pushBottom.setAnimationListener(new PopupAnimationListener(this));
	}

	@Override
	public void dismiss() {
		// Clearing the statics lets the next constructor build a fresh popup.
		KeyboardPopup.shown = false;
		KeyboardPopup.instance = null;
		if (inputLayout != null) {
			// Arguments follow View.onSizeChanged(w, h, oldw, oldh): the saved width and screen
			// height as the new size, and the screen width and keyboardTop as the old one.
			inputLayout.onSizeChanged(this.keyboardWidth, this.screenHeight, this.screenWidth, this.keyboardTop);
		}
		super.dismiss();
	}

}
