/*
 * Timer task that calls LocationRequester.onTimeout after the scheduled delay, printing any
 * exception rather than letting it escape the timer thread.
 */
package com.welmerex.loc.position;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
	final LocationRequester owner;

	public LocationTimeoutTask(LocationRequester owner) {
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
