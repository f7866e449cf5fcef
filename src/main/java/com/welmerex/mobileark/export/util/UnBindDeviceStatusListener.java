package com.welmerex.mobileark.export.util;

/**
 * Result of MdmAgent.unbindDevice: the result code and its message.
 */
public interface UnBindDeviceStatusListener {

	void finishCallBack(int resultCode, String message);
}
