/*
 * Stores string settings in a private SharedPreferences file, keyed by each enum constant's name,
 * behind one lazily created shared instance. init must run with a Context before set is used;
 * until then get returns an empty string, and it also returns one for any key never stored.
 */
package com.welmerex.rtc;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemConfig
{

	private final String configFileName = "systemconfig.ini";
	private static volatile SystemConfig instance = null;

	SharedPreferences prefs;

	@SuppressWarnings("unused")
	private SystemConfig()
	{

	}

	public static SystemConfig getInstance()
	{
		// This is double-checked locking: the unsynchronized test skips the lock once the instance
		// exists, and the volatile field makes the fully built object visible to other threads.
		if (instance == null)
		{
			synchronized (SystemConfig.class)
			{
				if (instance == null)
				{
					instance = new SystemConfig();
				}
			}
		}
		return instance;
	}

	public void init(Context context)
	{
		prefs = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
	}

	public String get(SysCfgItems item)
	{
		if (prefs == null)
		{
			return "";
		}
		// The key is the constant's name, so renaming an enum constant stops earlier stored values
		// from being found.
		return prefs.getString(item.name(), "");
	}

	public void set(SysCfgItems item, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(item.name(), value);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	public enum SysCfgItems
	{

		LOGINSERVER, LOGIN_ACCOUNT, LOGIN_PASSWORD, NOTIFY_SOUND, NOTIFY_VIBERATE, LOCMAX_MESSAGEID;

	}

}
