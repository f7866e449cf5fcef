/*
 * Adds a full-screen, translucent GetUserStatesView window through WindowManager and keeps it in a
 * static field so hideOverlay can remove it later with any context.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

public class WindowOverlayHelper {

	public static void showOverlay(Context context) {
		// 屏幕管理器
		WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 实例化自定义悬浮窗口
		overlayView = new GetUserStatesView(context);

		// 窗口布局
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// A toast-type window can be added without a separate overlay permission on the older
		// platform versions that allow it.
		params.type = WindowManager.LayoutParams.TYPE_TOAST;

		params.format = PixelFormat.RGBA_8888;

		// This assignment replaces the RGBA_8888 set just above, so only TRANSLUCENT takes effect.
		params.format = PixelFormat.TRANSLUCENT;

		// Neither FLAG_NOT_TOUCHABLE nor FLAG_NOT_FOCUSABLE is set, so the full-screen window
		// receives touches over the whole screen.
		params.flags = WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		// 窗口的宽高
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		// The alpha applies to the whole window, so the view is drawn at 60% opacity.
		params.alpha = 0.6f;
		// 添加悬浮窗口视图
		mWindowManager.addView(overlayView, params);

	}

	public static void hideOverlay(Context context) {
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Does nothing when no overlay is held. Clearing the field stops a later call from
		// removing an already-detached view.
		if (null != overlayView) {
			windowMgr.removeView(overlayView);
			overlayView = null;
		}

	}

	private static GetUserStatesView overlayView = null;
}
