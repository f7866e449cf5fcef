package com.welmerex.mobileark.watchdog.service;

/**
 * Screen listener whose screen-on callback is named onScreenOn; ScreenStateMonitor reaches it
 * through ScreenStateListener.onScreenOn2.
 */
public interface IScreenStateListener extends ScreenStateListener {

	void onScreenOn();

	@Override
	default void onScreenOn2() {
		onScreenOn();
	}
}
