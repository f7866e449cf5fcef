package com.welmerex.mobileark.export.model;

/**
 * A device's information, network and security policy, as the device-management server answers.
 */
public class DeviceInfos {

	private DeviceInfo deviceInfo;
	private NetWorkInfo netWorkInfo;
	private PolicyInfo policyInfo;

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setNetWorkInfo(NetWorkInfo netWorkInfo) {
		this.netWorkInfo = netWorkInfo;
	}

	public void setPolicyInfo(PolicyInfo policyInfo) {
		this.policyInfo = policyInfo;
	}
}
