/*
 * Posts a new EmptyHolder on the default EventBus when run; postRefreshEvent schedules it.
 */
package com.welmerex.im.message;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.im.iminfo.EmptyHolder;

final class EventPostRunnable implements Runnable {
	@Override
	public void run() {
		EventBus.getDefault().post(new EmptyHolder());
	}
}
