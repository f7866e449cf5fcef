/*
 * Stand-in for the vendor enterprise device API's licence activation,
 * android.app.enterprise.license.EnterpriseLicenseManager (a device API that no registry serves).
 * The licence check stays in force: activation always refuses. Like the device, it answers with
 * the broadcast "edm.intent.action.license.status", here always carrying the error code
 * ERROR_INVALID_LICENSE (201), whatever key is given.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {
    public static final String ACTION_LICENSE_STATUS = "edm.intent.action.license.status";
    public static final String EXTRA_LICENSE_ERROR_CODE = "android.app.enterprise.license.extra.LICENSE_ERROR_CODE";
    public static final int ERROR_INVALID_LICENSE = 201;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        Intent intent = new Intent(ACTION_LICENSE_STATUS);
        intent.putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_INVALID_LICENSE);
        context.sendBroadcast(intent);
    }
}
