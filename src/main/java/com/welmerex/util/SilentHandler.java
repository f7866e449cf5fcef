/*
 * Drops every message and posted Runnable, because dispatchMessage does nothing.
 */
package com.welmerex.util;

import android.os.Handler;
import android.os.Message;

final class SilentHandler extends Handler {
	@Override
	public void dispatchMessage(Message msg) {
		// 忽略所有消息
	}
}
