/*
 * Receives the ExMobi result for a first-time install started by
 * AppDownloadCallback.setupOrUpdateApp. It uses the callback's dialog, toast flags, context and
 * item as shared state. Both outcomes delete the downloaded package and dismiss the progress
 * dialog if one was shown. Success also records the app in ExmobiDB and refreshes the manager, the
 * app list and the broadcast listeners.
 */
package com.welmerex.mobileark.biz.app;

import android.widget.Toast;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.exmobi.ExmobiListener;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

class ExmobiInstallListener implements ExmobiListener {
    final AppDownloadCallback owner;
    final String appid_;
    final File downloadFileObj;

    ExmobiInstallListener(AppDownloadCallback owner, String appid_, File downloadFileObj){
        this.owner = owner;
        this.appid_ = appid_;
        this.downloadFileObj = downloadFileObj;
    }

    @Override
    public void onError(int operationType, int errorCode) {
        // The dialog is dismissed before the package is deleted and the error toast is shown.
        if (owner.showDialog && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        downloadFileObj.delete();
        if (owner.showToast) {
            // The toast adds the raw operation type and error code to the failure text.
            Toast.makeText(owner.context,
                    AppUtils.getString2(R.string.app_install_fail)
                            + "openationType:" + operationType
                            + ",errorCode:" + errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int operationType) {
        if (owner.showToast) {
            Toast.makeText(owner.context,
                    AppUtils.getString2(R.string.app_install_success), Toast.LENGTH_SHORT)
                    .show();
        }
        OaSetInfo setInfo = Global.getInstance().getSettinfo();
        // The app is recorded with the enterprise id from the current settings and the file size
        // text that AppDownloadCallback stored during progress.
        ExmobiDB.getInstance().insert(appid_, setInfo.getEcid(), owner.item.getFileSize());
        AppDownloadManager.getInstance().loadItems(owner.context);
        // The manager reloads and app list observers are told first, then the package is deleted
        // and the installed list reloaded, and the dialog is dismissed last.
        AppListManager.getInstance().notifyObservers();

        // 更新exmobi应用
        owner.deleteFileAndRefresh(downloadFileObj);
        owner.sendRefreshBroadcast(owner.context);
        if (owner.showDialog && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

}
