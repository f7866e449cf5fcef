/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: kinds of
 * device an account is signed in on. */
package com.yuntongxun.ecsdk;

public enum ECDeviceType {
    ANDROID_PHONE, PC;

    static ECDeviceType of(String device) {
        return "PC".equalsIgnoreCase(device) ? PC : ANDROID_PHONE;
    }
}
