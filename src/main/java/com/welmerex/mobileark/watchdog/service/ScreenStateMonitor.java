/*
 * Reports the screen's on/off state to a single listener. The constructor looks up
 * PowerManager.isScreenOn by reflection and creates the broadcast receiver. start stores the
 * listener, registers the receiver for SCREEN_ON/SCREEN_OFF, and then reports the current state
 * once, so the listener hears the state both at start and on every later change. stop unregisters
 * the receiver. The reflected Method is static, so all instances share it and each constructor
 * overwrites it.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

public class ScreenStateMonitor {

	private static Method isScreenOnMethod;
	private Context context;
	private ScreenStateReceiver screenReceiver;

	/**
	 * 通过反射调用PowerManager的isScreenOn()判断屏幕是否已打开
	 * 
	 * @param pm
	 */
	private static boolean isScreenOn(PowerManager pm) {
		// Any failure, including a method lookup that failed and left the field null, leaves this
		// false, so the monitor reports the screen as off.
		boolean isOn = false;
		try {
			Object obj = isScreenOnMethod.invoke(pm);
			isOn = ((Boolean) obj).booleanValue();
		} catch (Exception e) {
		}
		return isOn;

	}

	public ScreenStateMonitor(Context context) {
		this.context = context;
		screenReceiver = new ScreenStateReceiver(this);
		try {
			// If the method does not exist, the field keeps its previous value, which is null on
			// first use.
			isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
		} catch (NoSuchMethodException e) {
		}
	}

	private void registerReceiver() {
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// These screen broadcasts are delivered only to receivers registered at runtime, which is
		// why registration happens here and not in a manifest.
		context.registerReceiver(screenReceiver, filter);
	}

	private void notifyScreenState() {
		  PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		  if (isScreenOn(pm)) {
		   if (listener != null) {
		    listener.onScreenOn2();
		   }
		  } else {
		   if (listener != null) {
		    listener.onScreenOff();
		   }
		  }
	}

	public void stop() {
		if (context != null && screenReceiver != null) {
			// stop must follow start: unregistering a receiver that was never registered throws
			// IllegalArgumentException.
			context.unregisterReceiver(screenReceiver);
		}
	}

	ScreenStateListener listener;

	public void start(ScreenStateListener listener) {
		this.listener = listener;
		registerReceiver();
		// The listener is assigned before registration so that early broadcasts find it, and the
		// initial state is reported after registration.
		notifyScreenState();
	}
}
