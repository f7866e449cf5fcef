/*
 * Resolves a tap on the module grid and does nothing while progress shows. An open delete marker
 * on the app grid, or a selected module at a different position, is closed and the tap ends there.
 * Otherwise, a module with a visible delete marker opens the delete dialog. Below the module
 * limit, the position just past the valid modules opens the module settings activity. Every other
 * tap stores the module on the fragment and posts message 2006.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppModules;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.pad.activity.app.AppModuleSetPadActivity;
import com.welmerex.mobileark.ui.adapter.ModuleGridAdapter;
import com.gzcentaline.mcoaark.R;

/**
 * AppPadFragment中，为moduleGridView设置的OnItemClickListener子类，
 * 监听门户网格项目点击事件。
 */
class ModuleGridItemClickListener implements AdapterView.OnItemClickListener {
    final AppPadFragment fragment;
    final ModuleGridAdapter adapter;
    final GridView gridView;

    ModuleGridItemClickListener(AppPadFragment fragment,
            ModuleGridAdapter adapter, GridView gridView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        if (!fragment.isProgressShowing()) {
            // When an app cell shows its delete marker, this tap only hides that marker; the
            // module is not opened.
            if (fragment.appAdapter.getDeleteItemPosition() != -1) {
                View view = fragment.appGrid.getChildAt(fragment.appAdapter
                        .getDeleteItemPosition());
                View deleteView = view
                        .findViewById(R.id.mobark_grid_item_delete);
                deleteView.setVisibility(View.GONE);
                fragment.appAdapter.setDeleteVisibility(-1, false, false);
            } else {
                int selPos = adapter.getSelectedPosition();
                // A tap on the module that is already selected falls through to the actions below,
                // so it can open the delete dialog.
                if (selPos != -1 && selPos != arg2) {
                    View view = gridView.getChildAt(selPos);
                    View deleteView = view
                            .findViewById(R.id.module_grid_item_delete);
                    deleteView.setVisibility(View.GONE);
                    adapter.setSelectedPosition(-1);
                } else {
                    Module module = (Module) arg0.getItemAtPosition(arg2);
                    View deleteView = arg1
                            .findViewById(R.id.module_grid_item_delete);
                    if (deleteView.getVisibility() == View.VISIBLE) {
                        AppActionHelper.showDeleteModuleDialog(
                                fragment.activity, module, adapter);
                    } else {
                        // The count of valid modules, not of adapter items, decides the settings
                        // position. For example, with 3 valid modules below a maximum of 8,
                        // position 3 opens AppModuleSetPadActivity, and positions 0 to 2 post
                        // message 2006.
                        int validModuleCount = AppModules
                                .getValidModules(fragment.activity).size();
                        if (validModuleCount < AppConstant.getModuleMaxNum(fragment.activity)) {
                            if (arg2 == validModuleCount) {
                                Intent intent = new Intent(fragment.activity,
                                        AppModuleSetPadActivity.class);
                                fragment.startActivity(intent);
                            } else {
                                // The module is stored before the message is posted, so the
                                // fragment holds the tapped module when message 2006 is
                                // dispatched.
                                fragment.module = module;
                                fragment.getHandler().sendEmptyMessage(2006);
                            }
                        } else {
                            // At the maximum, no position is reserved for the settings activity,
                            // so every tap posts message 2006.
                            fragment.module = module;
                            fragment.getHandler().sendEmptyMessage(2006);
                        }
                    }
                }
            }
        }
    }
}
