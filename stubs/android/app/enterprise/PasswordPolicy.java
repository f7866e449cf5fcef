/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.PasswordPolicy
 * (a device API that no registry serves). Password settings.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

public class PasswordPolicy {
    public boolean setPasswordVisibilityEnabled(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }
}
