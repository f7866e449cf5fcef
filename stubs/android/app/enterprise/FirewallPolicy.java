/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.FirewallPolicy
 * (a device API that no registry serves). The firewall.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

import java.util.List;

public class FirewallPolicy {
    public boolean setIptablesOption(boolean enable) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean addIptablesDenyRules(List<String> rules) {
        throw EnterpriseDeviceManager.refused();
    }
}
