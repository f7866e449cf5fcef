/*
 * Timer task that ends a GpsLocator run by calling onTimeout once the scheduled delay passes,
 * printing any exception it throws.
 */
package com.welmerex.loc.position;

import java.util.TimerTask;

class GpsTimeoutTask extends TimerTask {
	final GpsLocator owner;

	public GpsTimeoutTask(GpsLocator owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.onTimeout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
