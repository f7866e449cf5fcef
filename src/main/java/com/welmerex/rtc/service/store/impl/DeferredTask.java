/*
 * Runnable whose run calls monitor.checkConnection, so a connection check can be queued.
 */
package com.welmerex.rtc.service.store.impl;

class DeferredTask implements Runnable{
	final ConnectivityMonitor monitor;

	DeferredTask(ConnectivityMonitor monitor){
		this.monitor = monitor;
	}

	@Override
	public void run(){
		monitor.checkConnection();
	}
}
