package com.welmerex.mobileark.net.rsp;

/**
 * Reply to RELOADPASSWD (setting a new password after a forgotten one): result code and message
 * only.
 */
public class ReloadPasswdRsp extends BaseJsonResponseMsg {

	public ReloadPasswdRsp() {
		setMsgno(CMD_RELOADPASSWD);
	}
}
