/*
 * Callbacks for the screen turning on and off, called by the screen-state monitor and its
 * receiver.
 */
package com.welmerex.mobileark.watchdog.service;

public  interface ScreenStateListener {
	public  void onScreenOn2();

	public  void onScreenOff();
}
