/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.EnterpriseDeviceManager
 * (a device API that no registry serves). It hands out the policy objects.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {
    private final Context context;

    public EnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    /** The refusal of a device with no activated licence. */
    static SecurityException refused() {
        return new SecurityException("enterprise licence not activated");
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy();
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return new RestrictionPolicy();
    }

    public DateTimePolicy getDateTimePolicy() {
        return new DateTimePolicy();
    }

    public SecurityPolicy getSecurityPolicy() {
        return new SecurityPolicy();
    }

    public PasswordPolicy getPasswordPolicy() {
        return new PasswordPolicy();
    }

    public MiscPolicy getMiscPolicy() {
        return new MiscPolicy();
    }

    public FirewallPolicy getFirewallPolicy() {
        return new FirewallPolicy();
    }

    public RoamingPolicy getRoamingPolicy() {
        return new RoamingPolicy();
    }

    public LocationPolicy getLocationPolicy() {
        return new LocationPolicy();
    }

    public boolean setAdminRemovable(boolean removable) {
        throw refused();
    }
}
