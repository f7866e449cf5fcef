/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.SecurityPolicy
 * (a device API that no registry serves). Wipe and encryption.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

import android.content.ComponentName;

public class SecurityPolicy {
    public boolean wipeDevice(int flags) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean getRequireStorageCardEncryption(ComponentName admin) {
        throw EnterpriseDeviceManager.refused();
    }

    public void setRequireStorageCardEncryption(ComponentName admin, boolean require) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setExternalStorageEncryption(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public void setRequireDeviceEncryption(ComponentName admin, boolean require) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setInternalStorageEncryption(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }
}
