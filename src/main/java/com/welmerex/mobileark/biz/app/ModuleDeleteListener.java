/*
 * Confirm handler for the module delete prompt. It removes the module from ExmobiDB under the
 * current account and ecid taken from Global, refreshes the adapter if one was given, and
 * dismisses the dialog.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ModuleGridAdapter;

final class ModuleDeleteListener implements DialogInterface.OnClickListener{
    final Module module;
    final BaseAdapter adapter;
    ModuleDeleteListener(Module module,BaseAdapter adapter)
    {
        this.module = module;
        this.adapter = adapter;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        PersonInfo personInfo = Global
                .getInstance().getPersonInfo();
        OaSetInfo oaSetInfo = Global
                .getInstance().getSettinfo();
        ExmobiDB.getInstance().deleteModule(
                personInfo.getAccount(),
                oaSetInfo.getEcid(), module);
        // A null adapter still lets the module be deleted but refreshes nothing. A
        // ModuleGridAdapter also has its selected position set to -1 before notifyDataSetChanged
        // redraws the grid.
        if (adapter != null){
            if(adapter instanceof ModuleGridAdapter){
                ModuleGridAdapter moduleGridAdapter = (ModuleGridAdapter) adapter;
                moduleGridAdapter.setSelectedPosition(-1);
            }
            adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }


}
