package com.welmerex.mobileark.net.rsp.app;

/**
 * The app check of a workbench module (handler message 196624): the same reply as
 * CheckAppInfoRsp, told apart by its message number.
 */
public class CheckAppInfoMRsp extends CheckAppInfoRsp {

	public CheckAppInfoMRsp() {
		setMsgno(CMD_CHECKAPPINFO_M);
	}
}
