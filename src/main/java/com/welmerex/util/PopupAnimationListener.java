/*
 * When the push-in animation ends, tells the input layout that its height is the cached window
 * height minus the keyboard root view's height; start and repeat are ignored.
 */
package com.welmerex.util;

import android.view.animation.Animation;

import com.welmerex.mobileark.ui.activity.LoginActivity;

/**
 * 键盘弹出动画结束后调整输入布局的尺寸
 */
class PopupAnimationListener implements Animation.AnimationListener {

	final KeyboardPopup owner;

	PopupAnimationListener(KeyboardPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.inputLayout != null) {
			// Example: a 1800 px window and a 700 px keyboard give 1100.
			owner.inputLayout.onSizeChanged(owner.keyboardWidth, LoginActivity.sWindowHeight - owner.rootView.getHeight(),
					owner.screenWidth, owner.screenHeight);
		}
	}

}
