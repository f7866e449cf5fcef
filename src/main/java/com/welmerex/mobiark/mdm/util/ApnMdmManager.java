package com.welmerex.mobiark.mdm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * The current mobile access point, so that requests over a WAP APN go through its proxy.
 */
public class ApnMdmManager {
	private final ConnectivityManager connectivity;

	public ApnMdmManager(Context context) {
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The APN of the active mobile connection in lower case, "" on Wi-Fi or offline. */
	public String getApn() {
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return "";
		}
		return info.getExtraInfo().toLowerCase();
	}

	/** True on a WAP APN (cmwap, uniwap, ctwap ...) that names a proxy. */
	public boolean isWapNetwork() {
		return getApn().endsWith("wap") && getProxy().length() > 0;
	}

	public String getProxy() {
		String host = Proxy.getDefaultHost();
		return host == null ? "" : host;
	}

	public String getProxyPort() {
		int port = Proxy.getDefaultPort();
		return String.valueOf(port > 0 ? port : 80);
	}
}
