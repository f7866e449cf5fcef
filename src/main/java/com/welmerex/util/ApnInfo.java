package com.welmerex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * The mobile access point the app's requests go out on: its name ("3GWAP" and other WAP APNs
 * reach the net only through the carrier's proxy) and that proxy's host and port.
 */
public class ApnInfo {
	private String apnName;
	private String proxyHost;
	private String proxyPort;

	public ApnInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extra = info.getExtraInfo();
			apnName = extra == null ? null : extra.toUpperCase();
			proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			proxyPort = port > 0 ? String.valueOf(port) : null;
		}
	}

	public String getApnName() {
		return apnName;
	}

	/** A WAP access point with a proxy set. */
	public boolean isWap() {
		return apnName != null && apnName.contains("WAP") && proxyHost != null && proxyPort != null;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}
}
