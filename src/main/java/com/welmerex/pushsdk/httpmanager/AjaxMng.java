/*
 * Runs HTTP requests for the push module on background threads and returns each result through the
 * module's event handling. get and post build a WebRequestSession. Poll GETs go to a queue drained
 * by one daemon thread, and other requests run on a three-thread pool. getdoc downloads are
 * counted in a class-wide counter, and polls are held back while it is nonzero. After a POST,
 * procesSession passes the session to asend with code 1002, and the 1002 branch of handleEvent
 * calls the session's listener.
 */
package com.welmerex.pushsdk.httpmanager;

import android.content.Context;

import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Module.TimerEvent;

import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AjaxMng extends com.welmerex.pushsdk.utils.Module implements
		Runnable {
	/**
	 * One request and its result; procesSession fills in response, and the listener reads it in
	 * handleEvent.
	 */
	class WebRequestSession {
		 public String body;
		 public WebResponse response;
		 public LinkedHashMap headers;
		 public boolean isGet;
		 public Callback listener;
		 public boolean saveFile;
		 public String url;

		  WebRequestSession() {
		  }
		}
	
	
	/**
	 * Most recently started Ajax, shared by pool and queue threads; the cancel paths reach only
	 * this one.
	 */
	private Ajax ajax;
	private volatile Thread backgroundThread;
	private WebRequestSession currentSession;
	private ExecutorService pool;
	/**
	 * Set to null by exit, which is the stop signal the run loop checks; init recreates it.
	 */
	private volatile Vector sessions = new Vector();
	private Object lock = new Object();
	
	/**
	 * Reuses a live pool and builds a new one after exit has shut the old one down; the worker is
	 * a daemon so it does not keep the process alive.
	 */
	private void init() {
		if (pool == null || pool.isShutdown())
			this.pool = Executors.newFixedThreadPool(3);
		if (sessions == null)
			sessions = new Vector();
		
		Thread trd = new Thread(this);
		trd.setName("xpushajax");
		trd.setDaemon(true);
		this.backgroundThread = trd;
		trd.start();
	}
	
	/**
	 * Number of getdoc downloads in flight. While it is above zero, poll sessions are neither
	 * queued nor processed. Updates are synchronized on the class, and a decrement is clamped at zero.
	 */
	static volatile int downloadingCount=0;

	
	// Only POST sessions are sent; GET sessions are left untouched.
	final void procesSession(WebRequestSession session) {
		if (!session.isGet) {
			Ajax current = new Ajax();
			// Published before the blocking call so cancel paths can reach the request in flight.
			ajax = current;
			session.response = current.doPost(session.url, session.headers,
					session.body, session.saveFile);

			asend(this.getModuleId(), 1002, session);

			// Another thread may have replaced the field meanwhile; clearing only when it still
			// holds this request keeps that newer one cancellable.
			if (ajax == current)
				ajax = null;
		}
	}

	
	public void cancelAll() {
		this.sessions.clear();
		
		// Cancels only while the queue thread holds a session, but it cancels whichever request
		// ajax last pointed to.
		if (this.currentSession != null) {
			Ajax current = ajax;
			if (current != null)
				current.cancel(1002);
		}
	}
	
	public void exit() {
		if (this.backgroundThread != null) {
			// Interrupt cuts the 60 second wait short, and the loop then breaks on the null queue.
			this.sessions = null;
			this.backgroundThread.interrupt();
			this.backgroundThread = null;
		}

		if (this.pool != null && !this.pool.isShutdown())
			this.pool.shutdown();
	}

	public void get(String url, LinkedHashMap headers, boolean saveFile,
			Callback callback, int timeOut) {
		if (this.backgroundThread == null)
			init();
		
		WebRequestSession session = new WebRequestSession();
		session.isGet = true;
		session.url = url;
		session.headers = headers;
		session.body = null;
		session.response = new WebResponse();
		session.saveFile = saveFile;
		session.listener = callback;
		// A poll is queued only when no getdoc is running; with downloadingCount at 1, a "/poll"
		// URL is neither queued nor sent.
		if(session.url.endsWith("/poll") && downloadingCount==0)
		{
			Log.debugMessagePush("xpush---============> headers-----maxdocid--"+(String) session.headers.get("maxdocid"));
			sessions.add(session);
		}
		if(!session.url.endsWith("/poll"))
		{
			// Counted before submitting, so polls issued right after this call already see the
			// download.
			if(session.url.indexOf("xpush/getdoc?id=") != -1)
			{
				synchronized (AjaxMng.class) {
					downloadingCount++;
				}
			}
			Thread trd = new Thread(new Runnable() {
				@Override
				public void run() {
					procesSession(session);
					if(session.url.indexOf("xpush/getdoc?id=") != -1)
					{
						synchronized (AjaxMng.class) {
							downloadingCount--;
							if(downloadingCount<0)
								downloadingCount=0;
						}
					}

				}
			});
			trd.setPriority(Thread.MIN_PRIORITY);
			pool.execute(trd);
		}
	}

	@Override
	public int getModuleId() {
		return 0;
	}

	@Override
	public void handleEvent(int event, int pararm1, Object obj, Context reciver) {
		
		int eventExt = pararm1;
		// A session whose url contains "unsubscribe" after its first character is handled as a
		// finished response, whatever code came in.
		if (obj instanceof WebRequestSession) {
			WebRequestSession session = (WebRequestSession) obj;
			if(session.url.indexOf("unsubscribe") > 0)
				eventExt = 1002;
		}
		
		switch (eventExt) {

		case 1000: {
			TimerEvent e = (TimerEvent) obj;
			WebRequestSession session = (WebRequestSession) e.param;
			android.util.Log.d("Ajax", "ajax session timeout");
			if (session == this.currentSession) {
				Ajax current = this.ajax;
				if (current != null)
					current.cancel(1000);
			}
		}
			break;

		case 1002: {
			WebRequestSession session = (WebRequestSession) obj;
			 // The two int arguments are always zero; the outcome is carried only in
			 // session.response.
			 session.listener.run(0, 0, session.response, reciver);
				break;
			
		}

		default:
			break;
		}
	}

	public boolean isBusy() {
		return this.sessions.size() > 0 || this.currentSession != null;
	}

	public void post(String url, LinkedHashMap headers, String body,
			boolean saveFile, Callback callback, int timeOut) {
		if (this.backgroundThread == null)
			init();
		
		WebRequestSession session = new WebRequestSession();
		session.isGet = false;
		session.url = url;
		session.headers = headers;
		session.body = body;
		session.response = new WebResponse();
		session.saveFile = saveFile;
		session.listener = callback;
		
		// Poll POSTs are neither sent nor queued; only other URLs run on the pool.
		if(!session.url.endsWith("/poll"))
		{
			Thread trd = new Thread(new Runnable() {
				@Override
				public void run() {
					procesSession(session);

				}
			});
			pool.execute(trd);
		}
	}

	@Override
	public void run() {
		for (;;) {
			Vector queue = this.sessions;
			// Wakes on the 60 second timeout or an interrupt; the queue is read again afterwards
			// because exit may have nulled it.
			if(queue != null && queue.isEmpty())
			{
				synchronized (lock) {
				try {
					lock.wait(60000);
				} catch (InterruptedException ex) {
				}
			}
			}
			queue = this.sessions;
			if (queue == null || this.backgroundThread != Thread.currentThread())
				break;

			if (queue.isEmpty())
				continue;
			else
				this.currentSession = (WebRequestSession) queue.remove(0);

			try {

				// A session taken while a download runs is discarded, not re-queued.
				if(downloadingCount==0)
					procesSession(this.currentSession);
			} catch (Exception e) {
				// A null queue means exit ran during the request, so the failure ends the loop
				// instead of being logged.
				if (this.sessions == null)
					break;
				else
					android.util.Log.e("AjaxMng", "process web request fail", e);
			}

			this.currentSession = null;
		}
	}
	
}
