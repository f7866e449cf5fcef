/*
 * Lazily created singleton holding two on/off switches read once from string resources; a switch
 * is true only when its text equals "true" exactly.
 */
package com.welmerex.util;

import com.welmerex.mobileark.model.Global;
import com.gzcentaline.mcoaark.R;

public class ArkConfig {

	private static ArkConfig instance = null;

	/**
	 * 是否禁用IP和端口配置
	 */
	public final boolean ipPortDisabled = "true".equals(Global.getInstance().getContext().getResources().getString(R.string.disable_ip_port));

	/**
	 * 是否与Ark应用使用相同的VPN帐户
	 */
	public final boolean sameAccountVpn = "true".equals(Global.getInstance().getContext().getResources().getString(R.string.ark_vpn_same_account));

	private ArkConfig() {

		super();
	}

	/**
	 * 单例模式
	 */
	public synchronized static ArkConfig getInstance() {

		// The flags are read when the instance is built, so Global's context must already be set
		// at the first call.
		if (null == instance) {
			instance = new ArkConfig();
		}
		return instance;
	}
}
