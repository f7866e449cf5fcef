/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: one other
 * device of the signed-in account and whether it is online. */
package com.yuntongxun.ecsdk;

public class ECMultiDeviceState {
    private final ECDeviceType deviceType;
    private final boolean online;

    ECMultiDeviceState(ECDeviceType deviceType, boolean online) {
        this.deviceType = deviceType;
        this.online = online;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isOnline() {
        return online;
    }
}
