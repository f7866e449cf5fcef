/*
 * Keeps an in-memory map from account number to Contact and answers name lookups from it. A number
 * that is not in the map gives an empty string. init creates one instance, which starts a
 * background HandlerThread and binds a second handler to the looper of the thread that created it.
 */
package com.welmerex.rtc.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.welmerex.rtc.service.store.NameLookup;
import com.welmerex.rtc.service.store.model.Contact;

import java.util.LinkedHashMap;

public class ContactCache implements NameLookup
{

	private Context context;

	private LinkedHashMap cache = new LinkedHashMap(2048);

	private Handler mainHandler;
	private Handler backgroundHandler;
	private HandlerThread backgroundThread;

	public static ContactCache instance;

	private ContactCache(Context context)
	{
		this.context = context;

		initComponents();
	}

	private void initComponents()
	{
		// The no-argument Handler uses the calling thread's Looper, so init must be called on a
		// thread that has one; otherwise the constructor throws.
		mainHandler = new Handler();
		backgroundThread = new HandlerThread("ContactBackground");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
	}

	public static void init(Context context)
	{
		// Only the first call builds the instance; later calls ignore their context.
		if (instance == null)
			instance = new ContactCache(context);
	}

	@Override
	public String getName(int imno)
	{
		String name = "";
		// The int is autoboxed to Integer, so entries must be stored under Integer keys to match.
		Contact cached = (Contact) cache.get(imno);
		if (cached != null)
		{
			name = cached.name;
		}
		return name;
	}

}
