/*
 * Touch handler on the full-height content view that closes the sheet when a tap is released above
 * the inner menu layout.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.gzcentaline.mcoaark.R;

class ActionSheetTouchListener implements View.OnTouchListener {

	final ActionSheetPopup owner;

	ActionSheetTouchListener(final ActionSheetPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 获取弹出菜单布局的顶部y坐标
		int top = owner.actionSheetView.findViewById(R.id.action_popuplayout)
				.getTop();
		// 获取用户点击的y坐标
		int y = (int) event.getY();
		// 判断是否单击菜单外了。如果是的话，则直接关闭
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Both y and top are in the content view's coordinates, so y < top means the finger
			// lifted above the menu. Returning true consumes every event, including taps on the
			// menu.
			if (y < top) {
				owner.dismiss();
			}
		}
		return true;
	}
}
