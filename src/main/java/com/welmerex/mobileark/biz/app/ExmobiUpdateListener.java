/*
 * Receives the ExMobi result for an update of an installed app started by
 * AppDownloadCallback.setupOrUpdateApp. It shares the callback's dialog, toast flags, context and
 * item. Error and success both dismiss the dialog if one was shown and delete the downloaded
 * package. On success, list observers are told, the installed list is reloaded, and the refresh
 * broadcast is sent only when the item's install state is UPDATE.
 */
package com.welmerex.mobileark.biz.app;

import android.widget.Toast;

import com.welmerex.exmobi.ExmobiListener;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;

class ExmobiUpdateListener implements ExmobiListener {
    final AppDownloadCallback owner;
    final File downloadFileObj;

    ExmobiUpdateListener(AppDownloadCallback owner, File downloadFileObj){
        this.owner = owner;
        this.downloadFileObj = downloadFileObj;
    }

    @Override
    public void onError(int operationType, int errorCode) {
        if (owner.showDialog && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        // The package file is removed on error as well, so a retry needs a new download.
        downloadFileObj.delete();
        if (owner.showToast) {
            Toast.makeText(owner.context,
                    AppUtils.getString2(R.string.app_install_fail)
                            + "openationType:" + operationType
                            + ",errorCode:" + errorCode, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onSuccess(int operationType) {
        // Unlike the install listener, the dialog is dismissed before the success toast and
        // refresh work.
        if (owner.showDialog && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        if (owner.showToast) {
            Toast.makeText(owner.context,
                    AppUtils.getString2(R.string.app_update_success),
                    Toast.LENGTH_SHORT).show();
        }

        AppListManager.getInstance().notifyObservers();

        // 更新exmobi应用
        owner.deleteFileAndRefresh(downloadFileObj);
        // This listener is used for every install state other than INSTALL, so any state that is
        // neither INSTALL nor UPDATE gets no refresh broadcast.
        if (owner.item.getInstall_state() == AppDataInfo.INSTALL_STATE.UPDATE.ordinal()) {

            // 发送receiver广播刷新应用界面
            owner.sendRefreshBroadcast(owner.context);
        }
        LogUtil.log(AppDownloadCallback.TAG, "exmobi app update success");
    }

}
