/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.AppControlInfo
 * (a device API that no registry serves). One white or black list of packages.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

import java.util.List;

public class AppControlInfo {
    public List<String> entries;
}
