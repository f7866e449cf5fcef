/*
 * Clears all of the app's shown notifications when it is created and registers a listener with the
 * store manager. StoreManager.init must run before NotificationHelper.init, because the
 * constructor dereferences StoreManager.instance.
 */
package com.welmerex.rtc.service;

import android.app.NotificationManager;
import android.content.Context;

import com.welmerex.rtc.service.store.EmptyStoreListener;
import com.welmerex.rtc.service.store.StoreManager;

public class NotificationHelper
{

	public static NotificationHelper instance;

	/**
	 * The field initializer runs before the constructor body, so the listener already exists when
	 * it is registered.
	 */
	private EmptyStoreListener listener = new NotificationListener(this);

	private Context context;

	private NotificationHelper(Context context)
	{
		this.context = context;

		StoreManager.instance.setListener(listener);

		// Any notifications still showing from an earlier run are removed when the helper starts.
		cancelNotifications();
	}

	public static void init(Context context)
	{
		if (instance == null)
			instance = new NotificationHelper(context);
	}

	public void cancelNotifications()
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null)
			nm.cancelAll();
	}

}
