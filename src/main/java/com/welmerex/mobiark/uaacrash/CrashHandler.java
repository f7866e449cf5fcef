package com.welmerex.mobiark.uaacrash;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobiark.uaa._UAAAgent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches a crash of any thread, records its stack trace as an error of the usage analytics
 * (uploaded with the next batch), then lets the platform's handler end the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e(TAG, "crash in " + thread.getName(), ex);
		try {
			_UAAAgent.getInstance(context).onError(trace.toString());
		} catch (RuntimeException e) {
			Log.e(TAG, "crash not recorded", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
