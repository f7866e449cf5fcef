/*
 * Sets up and tears down the store connection through a lazily created singleton. init must run
 * first: it initialises SystemConfig with the app context, configures StoreManager with the server
 * address and port, then calls applyConfig, which reads from that SystemConfig. disconnect logs
 * out and clears ConnectionState.connected. reconnectIfNeeded repeats the setMyimno call only
 * while that flag is set, and StoreCallback sets the flag after a login with code 200.
 */
package com.welmerex.im.group;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.rtc.SystemConfig;
import com.welmerex.rtc.service.ContactCache;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.AppUtils;

public class ConnectionConfig {
	public static ConnectionConfig instance = null;
	private static final String TAG = ConnectionConfig.class.getSimpleName();

	private ConnectionConfig() {
	}

	/**
	 * The unsynchronized null check skips locking on later calls, and createInstance checks again
	 * under the class lock, so two racing first callers still create only one instance.
	 */
	public static ConnectionConfig getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public void init() {
		SystemConfig.getInstance().init(Global.getInstance().getContext());
		// GlobalSet.im_port is passed through AppUtils.parseIntOrDefault with 65535 as the
		// default, and the same value fills both port arguments.
		StoreManager.instance.configure(GlobalSet.im_ipaddress,
				AppUtils.parseIntOrDefault(GlobalSet.im_port, 65535),
				AppUtils.parseIntOrDefault(GlobalSet.im_port, 65535),
				com.welmerex.im.manager.ImManager.debugMode);
		// This must follow the SystemConfig init above, because applyConfig reads LOCMAX_MESSAGEID
		// from it.
		applyConfig(AppUtils.parseIntOrDefault(ContactConfig.lastModified, 65535),
				ContactConfig.sortKey);
	}

	public void disconnect() {
		StoreManager.instance.logout();
		ConnectionState.connected = false;
	}

	public void reconnectIfNeeded() {
		// While connected is false, nothing is sent, so calling this before a successful login has
		// no effect.
		if (ConnectionState.connected) {
			StoreManager.instance.setMyimno(AppUtils.parseIntOrDefault(
					ContactConfig.lastModified, 65535),
					ContactConfig.sortKey);
		}
	}

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new ConnectionConfig();
		}
	}

	private void applyConfig(int imageUrlIndex, String imageUrl) {
		// The name lookup is attached before setMyimno, so StoreManager already has ContactCache
		// when the local identity is set.
		ChatMessageHelper.baseSessionId = SystemConfig.getInstance()
				.get(SystemConfig.SysCfgItems.LOCMAX_MESSAGEID);
		StoreManager.instance.setNameLookup(ContactCache.instance);
		StoreManager.instance.setMyimno(imageUrlIndex, imageUrl);
	}
}
