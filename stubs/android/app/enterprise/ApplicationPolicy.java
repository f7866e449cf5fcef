/*
 * Stand-in for the vendor enterprise device API's android.app.enterprise.ApplicationPolicy
 * (a device API that no registry serves). Application controls.
 * Every policy call needs an activated enterprise licence, and the stand-in's licence activation
 * always refuses (see license/EnterpriseLicenseManager), so each call is refused with the
 * SecurityException that the device gives without a licence.
 */
package android.app.enterprise;

import java.util.List;

public class ApplicationPolicy {
    public boolean setDisableRecentAppModeWithException(int flags, String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean disableAndroidBrowser() {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setApplicationUninstallationDisabled(String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setApplicationUninstallationEnabled(String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean getApplicationUninstallationEnabled(String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setApplicationUninstallationMode(int mode) {
        throw EnterpriseDeviceManager.refused();
    }

    public String[] getInstalledApplicationsIDList() {
        throw EnterpriseDeviceManager.refused();
    }

    public List<AppControlInfo> getAppPackageNamesAllWhiteLists() {
        throw EnterpriseDeviceManager.refused();
    }

    public List<AppControlInfo> getAppPackageNamesAllBlackLists() {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean addAppPackageNameToWhiteList(String packageName, byte[] signature) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean addAppPackageNameToBlackList(String packageName, byte[] signature) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean removeAppPackageNameFromWhiteList(String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean removeAppPackageNameFromBlackList(String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean setApplicationInstallationMode(int mode) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean installApplication(String apkPath, boolean installOnSdCard) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean isApplicationInstalled(String packageName) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean uninstallApplication(String packageName, boolean keepDataAndCache) {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean enableVoiceDialer() {
        throw EnterpriseDeviceManager.refused();
    }

    public boolean disableVoiceDialer() {
        throw EnterpriseDeviceManager.refused();
    }
}
