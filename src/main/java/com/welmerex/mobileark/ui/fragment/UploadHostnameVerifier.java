/*
 * Hostname check set on HTTPS upload connections by ImageUploadTask. It returns whatever the
 * platform's default verifier decides for the same host and session.
 */
package com.welmerex.mobileark.ui.fragment;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class UploadHostnameVerifier implements HostnameVerifier {
	final ImageUploadTask uploader;

	UploadHostnameVerifier(ImageUploadTask uploader) {
		this.uploader = uploader;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
