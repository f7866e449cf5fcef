/*
 * Runs database writes on whatever thread executes run. enqueue appends a DbRequest and wakes that
 * thread; run takes requests in FIFO order and dispatches each by mode to SQLiteTemplate. takeNext
 * and enqueue both synchronize on this object, which pairs the wait with its notify.
 */
package com.welmerex.im.database;

import java.util.Vector;

public class MessageQueue implements Runnable {
	private Vector queue = null;
	private boolean running = true;
	private static MessageQueue instance = null;

	public MessageQueue() {
		queue = new Vector();
	}

	public static MessageQueue getInstance() {
		if(null==instance) {
			instance = new MessageQueue();
		}
		return instance;
	}

	/**
	 * remove(0) on an empty Vector throws, so the thread waits instead and returns null. run then
	 * loops and tries again.
	 */
	private synchronized DbRequest takeNext() {
		DbRequest r = null;
		try {
			r = (DbRequest)queue.remove(0);
		}
		catch (ArrayIndexOutOfBoundsException abe) {
			try {
				wait();
			}
			catch (InterruptedException ie) {
				if (running) {
					return null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}


		return r;
	}

	/**
	 * The SQLiteTemplate comes from the request's own helper. A mode other than 0, 1 or 2 performs
	 * no write.
	 */
	private void dispatch(DbRequest tle) {
		SQLiteTemplate template = SQLiteTemplate.getInstance(tle.helper, false);
		if(2==tle.mode) {
			template.updateDirect(tle.target, tle.values, tle.text, tle.args, tle.type, tle.handler);
		}
		else if(0==tle.mode) {
			template.insertDirect(tle.target, tle.values, tle.type, tle.handler);
		}
		else if(1==tle.mode) {
			template.deleteDirect(tle.target, tle.text, tle.args, tle.type, tle.handler);
		}
	}

	/**
	 * notify wakes a thread blocked in takeNext; enqueue holds the same lock, so the element is
	 * already added when the worker resumes.
	 */
	public synchronized void enqueue(DbRequest tle){
		queue.addElement(tle);

		notify();
	}

	@Override
	public void run() {
		while(running) {
			DbRequest next = takeNext();
			if(next!=null) {
				dispatch(next);
			}
		}
	}

}
