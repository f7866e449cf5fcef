/*
 * Worker thread that migrates the old IM database and clears temp files, then sends message 0 to
 * resultHandler even if that work threw.
 */
package com.welmerex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welmerex.im.database.ImDataManager;

final class ImInitThread extends Thread {

	final Context context;
	final Handler resultHandler;

	ImInitThread(Context context, Handler h) {
		super();

		this.context = context;
		this.resultHandler = h;
	}

	public void run() {
		// prepare must come before loop, and loop then keeps this thread alive serving its queue.
		Looper.prepare();
		try {
			ImDataManager.getInstance(context).migrateOldDatabase();
			ImDataManager.getInstance(context).clearTempFiles(0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultHandler.sendEmptyMessage(0);
		Looper.loop();
	}

}
