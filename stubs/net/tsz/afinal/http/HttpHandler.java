/*
 * Stand-in for afinal's net.tsz.afinal.http.HttpHandler (afinal is not served); written from the
 * app's callers. Runs one file download on a background thread: a GET, with "Range: bytes=N-"
 * when resuming a file of N bytes (appended only if the server answers 206), the body written by
 * the app's RAFileEntityHandler; the AjaxCallBack is called on the main thread.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.http.entityhandler.EntityCallBack;
import net.tsz.afinal.http.entityhandler.RAFileEntityHandler;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpHandler<T> implements Runnable, EntityCallBack {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpClient client;
	private final String url;
	private final String target;
	private final boolean resume;
	private final AjaxCallBack<T> callback;
	private final RAFileEntityHandler fileHandler = new RAFileEntityHandler();
	private volatile boolean stopped = false;
	private volatile Thread worker;
	private long lastUpdate = 0;

	public HttpHandler(HttpClient client, String url, String target, boolean resume,
			AjaxCallBack<T> callback) {
		this.client = client;
		this.url = url;
		this.target = target;
		this.resume = resume;
		this.callback = callback;
	}

	public void start() {
		worker = new Thread(this, "afinal-download");
		worker.start();
	}

	public boolean isStop() {
		return stopped;
	}

	/** Stops writing; the part already written stays for a later resume. */
	public void stop() {
		stopped = true;
		fileHandler.setStop(true);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		stop();
		Thread t = worker;
		if (mayInterruptIfRunning && t != null) {
			t.interrupt();
		}
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		MAIN.post(new Step(this, Step.START, null, null, 0, 0));
		try {
			File file = new File(target);
			HttpGet get = new HttpGet(url);
			long range = resume && file.exists() ? file.length() : 0;
			if (range > 0) {
				get.setHeader("Range", "bytes=" + range + "-");
			}
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status == 416 && range > 0) {
				// the file is whole already
				response.getEntity().consumeContent();
				MAIN.post(new Step(this, Step.SUCCESS, file, response.getAllHeaders(), 0, 0));
				return;
			}
			if (status >= 300) {
				response.getEntity().consumeContent();
				throw new IOException("HTTP " + status + " " + response.getStatusLine().getReasonPhrase());
			}
			boolean append = range > 0 && status == 206;
			fileHandler.setRange(append ? range : 0);
			Object result = fileHandler.handleEntity(response.getEntity(), this, target, append);
			if (stopped) {
				throw new IOException("user stop download thread");
			}
			MAIN.post(new Step(this, Step.SUCCESS, result, response.getAllHeaders(), 0, 0));
		} catch (Exception e) {
			MAIN.post(new Step(this, Step.FAILURE, e, null, 0, 0));
		}
	}

	@Override
	public void callBack(long count, long current, boolean mustNoticeUI) {
		if (!callback.isProgress()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mustNoticeUI || now - lastUpdate >= callback.getRate()) {
			lastUpdate = now;
			MAIN.post(new Step(this, Step.LOADING, null, null, count, current));
		}
	}

	/** One callback, run on the main thread. */
	static final class Step implements Runnable {
		static final int START = 0, LOADING = 1, SUCCESS = 2, FAILURE = 3;
		private final HttpHandler handler;
		private final int kind;
		private final Object value;
		private final Header[] headers;
		private final long count;
		private final long current;

		Step(HttpHandler handler, int kind, Object value, Header[] headers, long count, long current) {
			this.handler = handler;
			this.kind = kind;
			this.value = value;
			this.headers = headers;
			this.count = count;
			this.current = current;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run() {
			AjaxCallBack cb = handler.callback;
			switch (kind) {
			case START:
				cb.onStart();
				break;
			case LOADING:
				cb.onLoading(count, current);
				break;
			case SUCCESS:
				cb.onSuccess(value, headers);
				break;
			default:
				Throwable t = (Throwable) value;
				cb.onFailure(t, String.valueOf(t.getMessage()));
			}
		}
	}
}
