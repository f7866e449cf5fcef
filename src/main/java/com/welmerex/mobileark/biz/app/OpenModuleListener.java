/*
 * Decline handler for an optional module update. It opens the module as it is through
 * openModuleApp, which picks the Exmobi or the scheme-based launch, then dismisses the dialog.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.net.obj.AppDataInfo;

final class OpenModuleListener implements DialogInterface.OnClickListener {
    final Context context;
    final Module module;
    final AppDataInfo appInfo;

    OpenModuleListener(Context context, Module module, AppDataInfo appInfo) {
        this.context = context;
        this.module = module;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        AppActionHelper.openModuleApp(context, module, appInfo);

        dialog.dismiss();
    }
}
