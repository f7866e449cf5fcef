package com.welmerex.mobileark.model.setting;

/**
 * The notification settings: how a push is announced (PushNotiManner).
 */
public class PushSetInfo {
	private PushNotiManner pushManner;

	public PushNotiManner getPushManner() {
		return pushManner;
	}

	public void setPushManner(PushNotiManner pushManner) {
		this.pushManner = pushManner;
	}
}
