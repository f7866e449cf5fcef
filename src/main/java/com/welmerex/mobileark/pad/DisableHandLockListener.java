/*
 * Negative-button handler of the gesture dialog. It clears the hand-lock setting, records
 * isloginshow as true, queues message 2 on the activity's handler and then logs the user out.
 */
package com.welmerex.mobileark.pad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.util.AppUtils;

class DisableHandLockListener implements DialogInterface.OnClickListener {

    final GestureDialogClickListener dialogListener;

    DisableHandLockListener(GestureDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an unmanaged device has LockService stopped, through an intent with the
        // FIRST_SERVICE action. On a managed device the flag is cleared but the service is left
        // running.
        if (!MAEngineManager.getInstance()
                .getMdmAgent().isDeviceManaged()) {
            dialogListener.activity.gestureService.putBoolean(
                    "isOpenHandLock", false);
            Intent intent = new Intent(dialogListener.activity,
                    LockService.class);
            intent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
            dialogListener.activity.stopService(intent);
        } else {
            dialogListener.activity.gestureService.putBoolean(
                    "isOpenHandLock", false);
        }
        dialogListener.activity.gestureService.putBoolean("isloginshow", true);

        // 退出登录.
        dialogListener.activity.getHandler().sendEmptyMessage(2);
        AppUtils.logout((Context) dialogListener.activity);
    }

}
