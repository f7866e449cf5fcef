/*
 * Tells every registered StoreListener that online status changed. An exception from one listener
 * is printed, and the remaining listeners are still called.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.rtc.service.store.StoreListener;

import java.util.List;

class NotifyFlushTask implements Runnable{
	final NotifierManager manager;

	NotifyFlushTask(NotifierManager manager){
		this.manager = manager;
	}

	@Override
	public void run(){
		List listeners = manager.listeners;
		for (Object item : listeners){
			StoreListener listener = (StoreListener)item;
			try{
				listener.onOnlineStatusChanged();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
