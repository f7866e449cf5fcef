/*
 * Builds a bottom action sheet as a dialog: a dimmed backdrop under a vertical stack of buttons
 * that slides up from the bottom. The constructor applies a theme, reads ActionSheetStyle values
 * from it and builds the views. The setters only store texts; addOptions or addDestructiveOptions
 * then turns the current texts and options into buttons, so every text must be set before options
 * are added. showSheet, hideSheet, cancel and onClick share the isDismissed flag, and a tap on an
 * option hides the sheet and reports the option's index to the listener.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Drawables, colours and sizes resolved by createStyle; addButtons and getButtonBackground
	 * read them whenever the buttons are built.
	 */
	protected ActionSheetStyle style;

	protected String title = "";// 底部按钮文字

	protected String cancelText;// 顶部提示文字

	protected List options;// 中间文字和按钮

	/**
	 * Vertical button stack anchored at the bottom; it is the view that slides in and out.
	 */
	protected LinearLayout buttonContainer;
	/**
	 * Semi-transparent backdrop covering the window; it fades with the sheet, and its id 10 lets
	 * onClick recognise its taps.
	 */
	protected View backgroundView;
	protected Context context;

	/**
	 * True while the sheet is hidden or sliding out; it starts true so the first showSheet shows
	 * the dialog.
	 */
	private boolean isDismissed = true;
	private boolean pendingCancel = true;
	private boolean destructiveFirst = false;
	/**
	 * False by default, so taps on the backdrop are ignored until setCancelableOutside(true) is
	 * called.
	 */
	private boolean cancelable;

	/**
	 * Root FrameLayout built once in buildContent and set as the window content on each showSheet.
	 */
	private View contentLayout;

	private OnIndexChangeListener listener;

	/**
	 * Uses the platform light no-title-bar theme, and init builds everything at once; buildContent
	 * casts the context to Activity, so an Activity must be passed.
	 */
	public ActionSheetDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		this.context = context;
		init();
	}

	/**
	 * Rebuilds the whole stack from the current cancelText, options and title: an optional prompt
	 * on top, one button per option with ids 101, 102 and so on, then the bottom button with id
	 * 100. These fields are read only here, so texts set after the last addOptions call do not
	 * appear.
	 */
	private void addButtons(boolean isDangerousFirst) {
		buttonContainer.removeAllViews();
		Button btn = null;
		if (cancelText != null) {
			btn = new Button(context);
			// The prompt gets no id and no click listener, so it only shows text; it is drawn 4 px
			// smaller than the options.
			btn.setBackgroundDrawable(style.defaultBackground);
			btn.setText(cancelText);
			btn.setTextColor(context.getResources().getColor(R.color.gray));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize - 4.0F);
			btn.setPadding(AppUtils.dpToPx(5, context), 0, AppUtils.dpToPx(5, context), 0);
			buttonContainer.addView(btn);
		}
		if (options != null && options.size() > 0) {

			for (int i = 0; i < options.size(); i++) {
				Button b = new Button(context);
				b.setId(100 + 1 + i);
				b.setOnClickListener(this);
				// With a prompt, the array gets one extra trailing slot and the index shifts by
				// one, so the prompt counts as the first item. Example: two options with a prompt
				// give length 3 and indexes 1 and 2, so the middle and cancel backgrounds; without
				// a prompt, indexes 0 and 1 give the default and cancel backgrounds.
				if (btn != null) {
					b.setBackgroundDrawable(getButtonBackground(
							(String[]) (options
									.toArray(new String[options.size() + 1])),
							i + 1));
				} else {
					b.setBackgroundDrawable(getButtonBackground(
							(String[]) (options.toArray(new String[options
									.size()])), i));
				}

				b.setText((CharSequence) options.get(i));

				// Only the first option can be red, and only when the caller asks for it.
				if (isDangerousFirst && i == 0) {
					b.setTextColor(Color.RED);
				} else {
					b.setTextColor(style.textColor);
				}
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);

				// Options after the first are separated by a top margin of dividerHeight pixels.
				if (i > 0) {
					android.widget.LinearLayout.LayoutParams p = createButtonLayoutParams();
					p.topMargin = style.dividerHeight;
					buttonContainer.addView(b, p);
				} else {
					buttonContainer.addView(b);
				}
			}

		}
		// The bottom button is added even when there are no options; its id 100 makes onClick hide
		// the sheet without notifying the listener.
		Button button = new Button(context);
		button.getPaint().setFakeBoldText(true);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		button.setId(100);
		button.setBackgroundDrawable(style.backgroundDark);
		button.setText(title);// 底部按钮文字
		button.setTextColor(style.highlightColor);  
		button.setOnClickListener(this);
		android.widget.LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
		// sidePadding is the gap between the last option and the bottom button.
		layoutParams.topMargin = style.sidePadding; 
		buttonContainer.addView(button, layoutParams);
		buttonContainer.setBackgroundDrawable(style.backgroundNone);
		buttonContainer.setPadding(style.titlePadding,
				style.titlePadding, style.titlePadding,
				style.titlePadding);
	}

	/**
	 * Moves the view up from one own height below its place to its place, over 300 ms.
	 */
	private Animation createSlideInAnimation() {
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		slideIn.setDuration(300);
		return slideIn;
	}

	private Animation createFadeInAnimation() {
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		return fadeIn;
	}

	/**
	 * Moves the view down by its own height; fill-after keeps it off screen until dismiss runs.
	 */
	private Animation createSlideOutAnimation() {
		Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		slideOut.setDuration(300);
		slideOut.setFillAfter(true);
		return slideOut;
	}

	private Animation createFadeOutAnimation() {
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(300);
		fadeOut.setFillAfter(true);
		return fadeOut;
	}

	/**
	 * The dialog is dismissed only when the slide ends and isDismissed is still true, so a
	 * showSheet call during the 300 ms slide keeps the dialog open.
	 */
	private void animateOut() {
		Animation slideOut = createSlideOutAnimation();
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isDismissed) {
					dismiss();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		buttonContainer.startAnimation(slideOut);
		backgroundView.startAnimation(createFadeOutAnimation());
	}

	/**
	 * Theme values override the ActionSheetStyle defaults only where they are present. Indexes 0
	 * to 11 follow the order of R.styleable.ActionSheet.
	 */
	private ActionSheetStyle createStyle() {
		// ActionSheetStyle supplies the defaults that the theme values below replace.
		ActionSheetStyle style = new ActionSheetStyle(this, context);

		// 按 ActionSheet 样式属性的下标读取
		TypedArray ta = context.getTheme()
				.obtainStyledAttributes(null,
						R.styleable.ActionSheet,
						R.attr.actionSheetStyle, 0);
		// Drawables are replaced only when the theme defines them; colours and sizes keep the
		// current value through the default argument.
		Drawable d = ta.getDrawable(0);
		if (d != null) {
			style.backgroundNone = d;
		}

		d = ta.getDrawable(1);
		if (d != null) {
			style.backgroundDark = d;
		}

		d = ta.getDrawable(2);
		if (d != null) {
			style.defaultBackground = d;
		}

		d = ta.getDrawable(3);
		if (d != null) {
			style.actionSheetBackground = d;
		}

		d = ta.getDrawable(4);
		if (d != null) {
			style.cancelBackground = d;
		}

		d = ta.getDrawable(5);
		if (d != null) {
			style.otherBackground = d;
		}

		style.highlightColor = ta.getColor(6, style.highlightColor);
		style.textColor = ta.getColor(7, style.textColor);

		// The int cast truncates, so 7.5 px becomes 7; the text size comes from
		// getDimensionPixelSize, which already returns whole pixels.
		style.titlePadding = (int) ta.getDimension(8, style.titlePadding);
		style.dividerHeight = (int) ta.getDimension(9, style.dividerHeight);
		style.sidePadding = (int) ta.getDimension(10, style.sidePadding);
		style.textSize = ta.getDimensionPixelSize(11, (int) style.textSize);
		// All twelve values are read before the TypedArray is recycled; it must not be used after
		// this.
		ta.recycle();

		return style;
	}

	/**
	 * With one item, otherBackground; with two, defaultBackground then cancelBackground; with
	 * three or more, defaultBackground for the first, cancelBackground for the last and
	 * getActionSheetBackground's drawable in between. An empty array, or an index other than 0 and
	 * 1 for two items, returns null.
	 */
	protected Drawable getButtonBackground(String[] items, int index) {
		if (items.length == 1) {
			return style.otherBackground;
		} else if (items.length == 2) {
			switch (index) {
			case 0:
				return style.defaultBackground;
			case 1:
				return style.cancelBackground;
			}
		} else if (items.length > 2) {
			if (index == 0) {
				return style.defaultBackground;
			} else if (index == items.length - 1) {
				return style.cancelBackground;
			} else {
				return style.getActionSheetBackground();
			}
		}
		return null;
	}

	/** 设置监听 */
	public ActionSheetDialog setListener(final OnIndexChangeListener listener) {
		this.listener = listener;
		return this;
	}

	/** 设置底部按钮文字 */
	public ActionSheetDialog setTitle(String title) {
		// For String arguments this overload is chosen over Dialog's setTitle(CharSequence); it
		// sets the bottom button's text, not a window title, and takes effect at the next
		// addOptions call.
		this.title = title;
		return this;
	}

	/**
	 * 添加选项
	 * 
	 * @param isHighlight
	 *            带颜色的选项
	 * @param strings
	 *            文字s
	 */
	public ActionSheetDialog addDestructiveOptions(boolean isHighlight,
			String... strings) {
		// Null or empty input leaves the current options and buttons as they are.
		if (null == strings || strings.length == 0)
			return this;
		// Replaces any earlier options and rebuilds the buttons at once.
		options = Arrays.asList(strings);
		addButtons(isHighlight);
		return this;
	}

	public ActionSheetDialog addOptions(String... strings) {
		if (null == strings || strings.length == 0)
			return this;
		options = Arrays.asList(strings);
		// Reads the flag set by setDestructiveFirst, so that must be called first for the first
		// option to be red.
		addButtons(destructiveFirst);
		return this;
	}

	protected void init() {
		// This changes the passed context's own theme; it must happen before buildContent because
		// createStyle reads the ActionSheet attributes from that theme.
		context.setTheme(R.style.ActionSheetStyleIOS7);
		buildContent();
		getWindow().setGravity(Gravity.BOTTOM);
		// 透明背景
		ColorDrawable cd = new ColorDrawable();
		// Alpha 0 makes the window background fully transparent, so only the backdrop view dims
		// the screen.
		cd.setAlpha(0);
		getWindow().setBackgroundDrawable(cd);
	}

	public void setDestructiveFirst(boolean DestructiveFirst) {
		destructiveFirst = DestructiveFirst;
	}

	/** 设置顶部提示文字 */
	public ActionSheetDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	/** 设置点击外部是否能取消 */
	public ActionSheetDialog setCancelableOutside(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public void buildContent() {
		// Any Context that is not an Activity makes this cast throw ClassCastException.
		KeyboardUtils.hideKeyboard((Activity) context);

		style = createStyle();
		contentLayout = createContentView();

		// 定义动画
		backgroundView.startAnimation(createFadeInAnimation());
		buttonContainer.startAnimation(createSlideInAnimation());
	}

	protected View createContentView() {
		FrameLayout frameLayout = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.BOTTOM;
		frameLayout.setLayoutParams(layoutParams);

		backgroundView = new View(context);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backgroundView.setLayoutParams(p);
		// Alpha 136 of 255 gives roughly 53 percent black.
		backgroundView.setBackgroundColor(Color.argb(136, 0, 0, 0));// 灰色背景
		// Id 10 sets backdrop taps apart in onClick and stays clear of the 100-based button ids.
		backgroundView.setId(10);
		backgroundView.setOnClickListener(this);

		buttonContainer = new LinearLayout(context);
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Wrap-content height with bottom gravity keeps the buttons at the bottom of the
		// full-height frame.
		buttonParams.gravity = Gravity.BOTTOM;
		buttonContainer.setLayoutParams(buttonParams);
		buttonContainer.setOrientation(LinearLayout.VERTICAL);
		frameLayout.addView(backgroundView);
		frameLayout.addView(buttonContainer);
		return frameLayout;
	}

	/**
	 * Returns a new instance on each call, so addButtons can give each button its own top margin.
	 */
	public LinearLayout.LayoutParams createButtonLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Does nothing while already showing. The content is set after show(), and the in-animations
	 * are restarted each time because a fill-after slide-out may have left the views off screen.
	 */
	public void showSheet() {
		if (isDismissed) {
			show();
			getWindow().setContentView(contentLayout);
			backgroundView.startAnimation(createFadeInAnimation());
			buttonContainer.startAnimation(createSlideInAnimation());

			isDismissed = false;
		}
	}

	@Override
	public void cancel() {
		isDismissed = true;
		super.cancel();
	}

	/**
	 * The flag is set after the slide-out starts; the actual dismiss happens in the animation
	 * listener.
	 */
	public void hideSheet() {
		if (!isDismissed) {
			animateOut();
			isDismissed = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the background are ignored unless cancel-outside is enabled, and every tap is
		// ignored while the sheet slides out.
		if (isDismissed || v.getId() == 10 && !cancelable) {
			return;
		}
		hideSheet();
		// Any id other than 100 and 10 is an option, and id minus 101 is its index, so id 103
		// reports 2. The sheet is already hiding when the listener runs.
		if (v.getId() != 100 && v.getId() != 10) {
			if (null != listener) {
				listener.onIndexChange(v.getId() - 100 - 1);
			}
			pendingCancel = false;
		}
	}

}
