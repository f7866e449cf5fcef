/*
 * Lazily created singleton that starts the IM services in a fixed order, each with the application
 * context from Global: comm service, store, contact cache, a fresh AppState, notifications, and
 * finally the store listener. release only releases the contacts-change listener.
 */
package com.welmerex.im.group;

import com.welmerex.imcomm.IMCommService;
import com.welmerex.mobileark.model.Global;
import com.welmerex.rtc.AppState;
import com.welmerex.rtc.service.ContactCache;
import com.welmerex.rtc.service.NotificationHelper;
import com.welmerex.rtc.service.store.StoreManager;

public class ImInitializer {
	private static ImInitializer instance = null;

	private ImInitializer() {
	}

	public static ImInitializer getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new ImInitializer();
		}
	}

	public void init() {
		IMCommService.init(Global.getInstance().getContext());
		StoreManager.init(Global.getInstance().getContext());
		ContactCache.init(Global.getInstance().getContext());
		AppState.instance = new AppState();
		NotificationHelper.init(Global.getInstance().getContext());
		// Wires ConnectionState.storeCallback into the store; StoreManager.instance must be
		// non-null by this point.
		StoreManager.instance.setListener(ConnectionState.storeCallback);
		
	}

	public void release() {
		ContactsChangeListener.getInstance().release();
	}
}
