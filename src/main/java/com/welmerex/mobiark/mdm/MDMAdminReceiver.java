/*
 * Reacts to device-admin lifecycle and password broadcasts from the system, shows a toast for most
 * of them and calls MobiDMAgent to load, remove or apply the policy configuration. The static flag
 * links a disable to the next enable: after onDisabled, the following onEnabled first reapplies
 * the camera setting from Global.config_ before its normal path runs. Toast texts are looked up by
 * resource name through Utils.getResourcesIdentifier.
 */
package com.welmerex.mobiark.mdm;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.LogMDM;
import com.welmerex.mobiark.mdm.util.Utils;

/**
 * <p>
 * MDM管理类,用于接收系统的回调
 * </p>
 * 
 */
public class MDMAdminReceiver extends DeviceAdminReceiver {

	/**
	 * Set by onDisabled and cleared only by an onEnabled that finds a loaded configuration; static
	 * so it lives beyond one receiver instance within the process.
	 */
	private static boolean flag = false;

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		showToast(context, context.getResources().getString(Utils.getResourcesIdentifier(context, "R.string.mdm_stop_toast")));
		// A null result adds no warning text to the system's disable confirmation.
		return null;
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		flag = true;
		MobiDMAgent.getMobiDMAgent(context).mobiRemoveconf("mdm_removeconf");
		showToast(context, context.getResources().getString(Utils.getResourcesIdentifier(context, "R.string.mdm_stoped_toast")));
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		// Without a loaded configuration the flag stays set, so the camera setting is reapplied on
		// a later enable instead.
		if(flag && Global.config_ != null){
			MobiDMAgent.getMobiDMAgent(context.getApplicationContext()).setCameraDisabled(Global.config_.camera);
			flag = false;
		}
		 MobiDMAgent mobi = MobiDMAgent.getMobiDMAgent(context);
		 // No configuration loaded: reload it from the saved download URL, or an empty string if
		 // none was saved. Configuration present: report "0" for configInstall, with the order of
		 // steps depending on Utils.isSafeAvailable.
		 if(Global.config_== null){
			 String localupgradeurl = Utils.getPreference(context, "configdownloadurl", "");
			 mobi.mobiReloadconf("configInstall", localupgradeurl);
		 }else if(Utils.isSafeAvailable(context)){
			mobi.mobiUploadResult("configInstall", "0");
			Utils.savePreference(context, "is_firstlogin", "true");
			// When is_safeused is not "true", the license activation call runs in place of
			// applying the hardware settings.
			if(Utils.getPreference(context, "is_safeused", "false").equalsIgnoreCase("true")){
				mobi.setHardWareByConfig();
			}else{
				MobiDMAgent.getMobiDMAgent(context).activeSamSungLicenseFirst();
			}
		}else{
			// Hardware settings are applied before the result is reported on this path, while the
			// branch above reports first.
			mobi.setHardWareByConfig();
			mobi.mobiUploadResult("configInstall", "0");
		}
		showToast(context, context.getResources().getString(Utils.getResourcesIdentifier(context, "R.string.mdm_start_toast")));
	}

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
		LogMDM.d("改变了密码");
	}

	@Override
	public void onPasswordExpiring(Context context, Intent intent) {
		showToast(context, context.getResources().getString(Utils.getResourcesIdentifier(context, "R.string.mdm_password_outdated")));
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		showToast(context, context.getResources().getString(Utils.getResourcesIdentifier(context, "R.string.mdm_password_failed")));
	}

	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
		showToast(context, context.getResources().getString(Utils.getResourcesIdentifier(context, "R.string.mdm_password_success")));
	}

	void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
