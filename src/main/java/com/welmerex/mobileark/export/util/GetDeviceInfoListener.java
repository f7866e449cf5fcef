package com.welmerex.mobileark.export.util;

import com.welmerex.mobileark.export.model.DeviceInfos;

/**
 * Result of MdmAgent.getDeviceInfos: the result code, its message and the device's information
 * (null unless the code is 0).
 */
public interface GetDeviceInfoListener {

	void finishCallBack(int resultCode, String message, DeviceInfos deviceInfos);
}
