/*
 * Holds global push state: server URLs, the application Context, the module table and one Handler.
 * Modules post messages to that Handler. It either runs a DelayEvent callback or calls the target
 * module's handleEvent, in both cases passing the stored context.
 */
package com.welmerex.pushsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.pushsdk.httpmanager.AjaxMng;
import com.welmerex.pushsdk.httpmanager.Callback;
import com.welmerex.pushsdk.httpmanager.WebResponse;

public class Services {
	/**
	 * PNS服务器URL
	 */
	public static String pushPNSUrl = "";
	/**
	 * PNS服务器TCP地址
	 */
	public static String pushPnsTCPUrl = "";

	public static Context context;
	public static final String tag = "Services";

	public static final int MODULE_AJAX = 0;

	public static Handler eventHandler;

	public static AjaxMng ajaxMng = new AjaxMng();

	/**
	 * Each module's array index is its target index, so MODULE_AJAX (0) must stay aligned with
	 * ajaxMng's position.
	 */
	public static Module[] modules = { ajaxMng, };

	public Services() {
	}

	/**
	 * Unlike Module.asend, this does not create eventHandler, so initEventHandle must run first.
	 * arg1 is 0 so the handler's bounds check passes.
	 */
	public static void delay(int delayMillis, Callback callback, int arg1,
			int arg2, Object obj) {

		Message msg = new Message();
		msg.what = Module.EVENT_DELAY;
		msg.arg1 = 0;
		msg.arg2 = 0;
		Module.DelayEvent delayEvent = new Module.DelayEvent();
		delayEvent.callback = callback;
		delayEvent.arg1 = arg1;
		delayEvent.arg2 = arg2;
		delayEvent.param = obj;
		msg.obj = delayEvent;
		eventHandler.sendMessageDelayed(msg, delayMillis);
	}

	public static void initEventHandle() {
		if (eventHandler == null) {
			// A Handler built with no arguments binds to the calling thread's Looper, so
			// initEventHandle must be called on a thread that has one.
			eventHandler = new Handler() {
				public void handleMessage(Message msg) {
					int moduleId = msg.arg1;

					// This only logs when a delayed WebResponse body contains "doc" past index 0;
					// dispatch continues as normal.
					if (msg.obj instanceof Module.DelayEvent) {
						Module.DelayEvent delayEvent = (Module.DelayEvent) msg.obj;
						if (delayEvent.param instanceof WebResponse) {
							if (((WebResponse) delayEvent.param).body.indexOf("doc") > 0) {

								android.util.Log.e(tag,
										"eventHandler():doc found in body!");
							}

						}

					}
					// Messages aimed at an index outside modules are dropped without notice.
					if (moduleId >= modules.length) {
						return;
					}

					if (msg.what == Module.EVENT_DELAY) {
						Module.DelayEvent delayEvent = (Module.DelayEvent) msg.obj;

						try {
							delayEvent.callback.run(delayEvent.arg1, delayEvent.arg2, delayEvent.param,
									context);
						} catch (Exception e) {

							android.util.Log.e(tag, "delay callback fail", e);
						}
					} else {
						try {
							// The receiver gets the sender id first and the event id second.
							// Exceptions are logged so one failing module does not stop the
							// handler.
							modules[moduleId].handleEvent(msg.arg2, msg.what,
									msg.obj, context);
						} catch (Exception e) {

							android.util.Log.e("xpush", "Services ----module process event fail", e);
						}
					}
				}
			};
		}
	}
}
