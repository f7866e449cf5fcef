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
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FinalHttp {
	private final HttpClient client;

	public FinalHttp() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// Schemes given as the platform's socket factories, as the app's own clients register
		// them (the platform's SSLSocketFactory is no SchemeSocketFactory of the served client).
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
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
