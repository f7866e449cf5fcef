/*
 * Base class for event-driven modules. asend and asendDelay post to the shared
 * Services.eventHandler with arg1 set to the target module's index and arg2 set to this module's
 * getModuleId(). Services then calls modules[arg1].handleEvent.
 */
package com.welmerex.pushsdk.utils;

import android.content.Context;
import android.os.Message;

import com.welmerex.pushsdk.httpmanager.Callback;

/**
 * 基础模块类
 * 
 */
public abstract class Module {
	/**
	 * 定时器唤醒事件ID
	 */
	public static final int EVENT_TIMER = 1000;

	/*
	 * 定时器任务参数类
	 */
	public static class TimerEvent {
		/**
		 * 定时器ID
		 */
		public int timerId;
		/**
		 * 回调参数
		 */
		public Object param;

		public TimerEvent() {
		}
	}

	/*
	 * 延时唤醒事件ID
	 */
	public static final int EVENT_DELAY = 1001;

	public static final int EVENT_AJAXMNG_FINISH = 1002;

	/*
	 * 延时器参数类
	 */
	public static class DelayEvent {
		public Callback callback;
		public int arg1;
		public int arg2;
		public Object param;

		public DelayEvent() {
		}
	}

	/**
	 * Creates the shared handler if needed before posting, so the first send also sets up
	 * dispatch.
	 */
	public void asend(int arg1, int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = getModuleId();
		msg.obj = obj;

		if (Services.eventHandler == null) {
			Services.initEventHandle();
		}

		Services.eventHandler.sendMessage(msg);
	}

	/**
	 * 异步发送延迟Message
	 * 
	 * @param arg1
	 *            目标模块索引
	 * @param what
	 *            事件ID
	 * @param obj
	 *            事件参数
	 * @param delayMillis
	 *            延时毫秒数
	 */
	public void asendDelay(int arg1, int what, Object obj, int delayMillis) {

		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = getModuleId();
		msg.obj = obj;
		if (Services.eventHandler == null) {
			Services.initEventHandle();
		}

		// delayMillis is measured from now. A negative value is treated by Handler as no delay.
		Services.eventHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * The value should match this module's index in Services.modules, because receivers get it as
	 * the sender index.
	 */
	public abstract int getModuleId();

	/**
	 * By default this ignores every event; subclasses override it to react.
	 */
	public void handleEvent(int param1, int param2, Object param3,
			Context context) {
	}

}
