/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.RoamingPolicy
 * (a device API that no registry serves). Roaming settings.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

public class RoamingPolicy {
    public void setRoamingData(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public void setRoamingPush(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public void setRoamingSync(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public void setRoamingVoiceCalls(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }
}
