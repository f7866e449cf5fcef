package com.welmerex.rtc.service.store.impl;

import com.welmerex.rtc.service.store.StoreListener;

import java.util.List;

/**
 * Delivers one id to every listener through onGroupChanged. A listener that throws does not stop the others.
 */
class NotifyLongTask implements Runnable{
	final NotifierManager manager;
	final long id;

	NotifyLongTask(NotifierManager manager, long id){
		this.manager = manager;
		this.id = id;
	}

	@Override
	public void run(){
		List listeners = manager.listeners;
		for (Object item : listeners){
			StoreListener listener = (StoreListener)item;
			try{
				listener.onGroupChanged(id);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
