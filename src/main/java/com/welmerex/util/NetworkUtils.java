package com.welmerex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network state for requests and their headers: whether a connection is up, its type, the
 * device's own IPv4 address and the Wi-Fi SSID.
 */
public class NetworkUtils {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** As isNetworkAvailable; when offline and showTip is set, toasts the string tipResId (if not 0). */
	public static boolean isNetworkAvailable(Context context, boolean showTip, int tipResId) {
		boolean available = isNetworkAvailable(context);
		if (!available && showTip && tipResId != 0) {
			Toast.makeText(context, tipResId, Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** "wifi", "mobile", another type's name in lower case, or "" when offline. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		return String.valueOf(info.getTypeName()).toLowerCase();
	}

	/** The first IPv4 address of an interface that is not loopback, or "". */
	public static String getLocalIp(Context context) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.warn("NetworkUtils", "no local address: " + e.getMessage());
		}
		return "";
	}

	public static String getClientIp(Context context) {
		return getLocalIp(context);
	}

	/** The SSID of the Wi-Fi network in use, without quotes, or "". */
	public static String getSsid(Context context) {
		if (!isWifiConnected(context)) {
			return "";
		}
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		return ssid == null ? "" : ssid.replace("\"", "");
	}
}
