/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.RestrictionPolicy
 * (a device API that no registry serves). Hardware and feature restrictions.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

public class RestrictionPolicy {
    public boolean isCameraEnabled(boolean showMsg) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setCameraState(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setUsbMediaPlayerAvailability(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setMicrophoneState(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setEnableNFC(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean isNFCEnabled() {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setScreenCapture(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setSdCardState(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean allowSDCardWrite(boolean allow) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setClipboardEnabled(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean allowFactoryReset(boolean allow) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean allowSettingsChanges(boolean allow) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean allowBluetooth(boolean allow) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setUsbDebuggingEnabled(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setMockLocation(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean allowOTAUpgrade(boolean allow) {
        throw EnterpriseDeviceManager.refused();
    }
}
