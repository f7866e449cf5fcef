/*
 * Stand-in for the afinal library's net.tsz.afinal.FinalHttp (afinal is not served by a
 * registry); only the resumable file download that the app calls. Each call runs on its own
 * thread and reports to the AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class FinalHttp {
	private final HttpClient client;

	public FinalHttp() {
		DefaultHttpClient c = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(c.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(c.getParams(), 30000);
		client = c;
	}

	/**
	 * Downloads url into target; with isResume an existing part of target is kept and the rest
	 * asked for. The handler stops or cancels it.
	 */
	public HttpHandler<File> download(String url, String target, boolean isResume,
			AjaxCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(client, url, target, isResume, callBack);
		handler.start();
		return handler;
	}
}
