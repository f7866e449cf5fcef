/*
 * Stand-in for the afinal library's net.tsz.afinal.http.AjaxCallBack (afinal is not served by a
 * registry); written from the app's callers. The callbacks of one HttpHandler request, all run on
 * the main thread: onStart, onLoading (at most once per rate ms while progress is on), then
 * onSuccess with the reply's headers, or onFailure.
 */
package net.tsz.afinal.http;

import org.apache.http.Header;

public class AjaxCallBack<T> {
	private boolean progress = true;
	private int rate = 1000;

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t, Header[] headers) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
