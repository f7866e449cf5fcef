/*
 * Bottom sheet popup with an optional info line, up to four action buttons and a cancel button.
 * The constructor inflates the layout, hides every optional row and sizes the window: on tablets
 * two thirds of the screen width less 70dp, otherwise full width, and always full height. Showing
 * plays a slide-in animation on the inner layout. Dismissing plays a slide-out animation, and the
 * window closes only after it ends: DismissAnimationListener posts a DismissRunnable, which calls
 * dismissPopup. The cancel button and taps above the inner layout both go through that animated
 * dismiss.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 底部弹出选择框，支持1至4个选择项
 */
public class ActionSheetPopup extends PopupWindow {

	private Activity activity;
	private TextView infoText;
	private Button cancelButton;
	private Button button1, button2, button3, button4;
	/**
	 * Package-private so ActionSheetTouchListener can find the inner layout and read its top edge.
	 */
	View actionSheetView;

	public ActionSheetPopup(final Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		actionSheetView = inflater.inflate(
				R.layout.mobark_dialog_actionsheet, null);
		infoText = (TextView) actionSheetView
				.findViewById(R.id.actioninfo);
		infoText.setVisibility(View.GONE);
		button1 = (Button) actionSheetView
				.findViewById(R.id.btn_1);
		button2 = (Button) actionSheetView
				.findViewById(R.id.btn_2);
		button3 = (Button) actionSheetView
				.findViewById(R.id.btn_3);
		button4 = (Button) actionSheetView
				.findViewById(R.id.btn_4);
		// All four buttons start hidden, and addButton treats GONE as a free slot, so a button is
		// visible only if addButton filled it.
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		button4.setVisibility(View.GONE);
		cancelButton = (Button) actionSheetView
				.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
		setContentView(actionSheetView);
		if (DeviceUtil.isTablet(activity)) {
			// Example: screen 1200px wide at density 2, so 70dp is 140px and 1200 - 140 = 1060;
			// the integer width is then 1060 * 2 / 3 = 706.
			int screenWidth = KeyboardUtils.getScreenWidth((Context)activity)
				- KeyboardUtils.dipToPx(activity, 70.0F);
			setWidth(screenWidth * 2 / 3);
		} else {
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Full height makes the content view cover the area above the sheet, so
		// ActionSheetTouchListener receives taps there.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A ColorDrawable built with no color is fully transparent, so whatever lies behind shows
		// through above the sheet.
		ColorDrawable dw = new ColorDrawable();
		setBackgroundDrawable(dw);
		actionSheetView.setOnTouchListener(new ActionSheetTouchListener(this));
	}

	/**
	 * Closes the window immediately through PopupWindow.dismiss, skipping the animated override;
	 * in this code only DismissRunnable calls it, after the slide-out has ended.
	 */
	final void dismissPopup() {
		super.dismiss();
	}

	public void hideInfo() {
		infoText.setVisibility(View.GONE);
	}

	public void showInfo(String info) {
		infoText.setVisibility(View.VISIBLE);
		infoText.setText(info);
	}

	/**
	 * Fills the first hidden button in order 1 to 4 with this text and listener. Nothing here
	 * hides a button again, so each call uses up one slot, and a fifth call changes nothing.
	 */
	public void addButton(String text, View.OnClickListener listener) {
		if (button1.getVisibility() == View.GONE) {
			button1.setVisibility(View.VISIBLE);
			button1.setText(text);
			button1.setOnClickListener(listener);
		} else if (button2.getVisibility() == View.GONE) {
			button2.setVisibility(View.VISIBLE);
			button2.setText(text);
			button2.setOnClickListener(listener);
		} else if (button3.getVisibility() == View.GONE) {
			button3.setVisibility(View.VISIBLE);
			button3.setText(text);
			button3.setOnClickListener(listener);
		} else if (button4.getVisibility() == View.GONE) {
			button4.setVisibility(View.VISIBLE);
			button4.setText(text);
			button4.setOnClickListener(listener);
		}
	}

	/**
	 * Every dismiss, whether from the cancel button, an outside tap or a caller, only starts the
	 * slide-out here; the window stays open until DismissAnimationListener sees the animation end.
	 */
	@Override
	public void dismiss() {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.mobark_action_push_bottom_out);
		actionSheetView.findViewById(R.id.action_popuplayout).startAnimation(
				anim);
		anim.setAnimationListener(new DismissAnimationListener(this));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The window is shown first so the inner layout is attached before its slide-in animation
		// starts.
		super.showAtLocation(parent, gravity, x, y);
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.mobark_action_push_bottom_in);
		actionSheetView.findViewById(R.id.action_popuplayout).startAnimation(
				anim);
	}

}
