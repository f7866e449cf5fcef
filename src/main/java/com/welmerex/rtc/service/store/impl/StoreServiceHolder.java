/*
 * Holds only a reference to the service that creates it in initComponents.
 */
package com.welmerex.rtc.service.store.impl;

public class StoreServiceHolder {
	IMStoreServiceImpl service;

	StoreServiceHolder(IMStoreServiceImpl service) {
		this.service = service;
	}
}
