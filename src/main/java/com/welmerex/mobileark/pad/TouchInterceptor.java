package com.welmerex.mobileark.pad;

import android.view.MotionEvent;

/**
 * 可在指定位置拦截掉对触摸屏的操作.
 *
 */
public interface TouchInterceptor {
	/**
	 * 拦截触屏动作.
	 * 
	 * @param motionEvent 触屏事件.
	 * @return <code>true</code>:拦截; <code>false</code>:不拦截.
	 */
	boolean interceptTouch(MotionEvent motionEvent);
}
