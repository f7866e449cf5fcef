/*
 * A lazily created holder whose getService returns whatever ImManager.getInstance yields.
 */
package com.welmerex.im.group;

import com.welmerex.im.manager.ImService;
import com.welmerex.im.manager.ImServiceProvider;

public class GroupStoreHolder implements ImServiceProvider {
	
	private static GroupStoreHolder instance = null;
	
	public static GroupStoreHolder getInstance() {
		if (instance == null) {
			ensureInstance();
		}
		return instance;
	}
	
	/**
	 * Rechecks under the class lock, so two threads that both saw null create only one instance.
	 */
	private synchronized static void ensureInstance() {
		if (instance == null) {
			instance = new GroupStoreHolder();
		}
	}
	
	@Override
	public ImService getService() {
		return ImManager.getInstance();
	}

}
