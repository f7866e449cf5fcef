/*
 * Mutable holder for one queued write. MessageQueue.dispatch chooses insert for mode 0, delete for
 * mode 1 and update for mode 2.
 */
package com.welmerex.im.database;

import android.content.ContentValues;
import android.os.Handler;

import com.welmerex.database.DatabaseManager;

public class DbRequest {
	public int type;
	public String[] args;
	public ContentValues values;
	public Handler handler;
	DatabaseManager helper;

	public String text;
	public int mode;

	public String target;
}
