/*
 * Hostname check set on HTTPS connections opened by DownloadUrlTask. It returns whatever the
 * platform's default verifier decides for the same host and session.
 */
package com.welmerex.mobileark.ui.fragment;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DownloadHostnameVerifier implements HostnameVerifier {
	final DownloadUrlTask downloader;

	DownloadHostnameVerifier(DownloadUrlTask downloader) {
		this.downloader = downloader;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
