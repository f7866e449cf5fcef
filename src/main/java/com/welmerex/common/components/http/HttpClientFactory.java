/*
 * Keeps a process-wide factory that builds one thread-safe connection manager on first use and
 * returns a new DefaultHttpClient over that shared manager and its parameters on each call. The
 * https scheme uses a TrustingSslSocketFactory built from the static trust managers, and falls
 * back to the library's default SSL factory if that construction throws. release shuts the manager
 * down on a background thread, flags the old factory as released and clears the singleton, so
 * later callers get a new factory.
 */
package com.welmerex.common.components.http;

import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

	ClientConnectionManager connectionManager;
	HttpParams params;
	private boolean released;
	private static HttpClientFactory instance;
	private static TrustManager[] trustManagers;

	public static synchronized HttpClientFactory getInstance() {
		if (instance == null)
			instance = new HttpClientFactory();
		return instance;
	}

	/**
	 * Read only when a connection manager is first built, so it must be set before the first
	 * client is created, or before the first client after release.
	 */
	public static void setTrustManagers(TrustManager[] trustManagers) {
		HttpClientFactory.trustManagers = trustManagers;
	}

	public static void release() {
		if (instance != null) {
			synchronized (instance) {
				new ConnectionShutdownThread(instance.connectionManager).start();
				instance.connectionManager=null;
				instance.released=true;
			}
		}
		instance=null;
	}

	private HttpClientFactory() {

	}
	public HttpRequestExecutor newRequest(HttpRequest req) {
		return new HttpRequestExecutor(this, req);
	}

	synchronized HttpClient createClient() {
		if (released)
			return getInstance().createClient();
		if (this.connectionManager == null) {
			SSLSocketFactory s=null;
		try{
			s=new TrustingSslSocketFactory(trustManagers);
			s.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		}catch(Exception e){
			e.printStackTrace();
		}
			params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params,
					"ISO-8859-1");
			HttpProtocolParams.setUseExpectContinue(params, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http",
					PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry
					.register(new Scheme("https",
							s == null ? SSLSocketFactory.getSocketFactory()
									: s,
							443));

			this.connectionManager = new ThreadSafeClientConnManager(params,
					schemeRegistry);
		}

		return new DefaultHttpClient(this.connectionManager, this.params);
	}
}
