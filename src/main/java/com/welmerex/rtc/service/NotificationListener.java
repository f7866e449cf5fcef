/*
 * Store listener that inherits every empty callback from EmptyStoreListener and keeps a reference
 * to the NotificationHelper that owns it.
 */
package com.welmerex.rtc.service;

import com.welmerex.rtc.service.store.EmptyStoreListener;

class NotificationListener extends EmptyStoreListener
{

	final NotificationHelper helper;

	NotificationListener(NotificationHelper helper)
	{
		this.helper = helper;
	}

}
