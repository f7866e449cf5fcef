/*
 * Resolves a tap on the app grid and does nothing while progress shows. The tap first closes any
 * open selection: a selected module in the exmobi grid, or a delete marker shown on a different
 * app cell. Otherwise, the position equal to the app count opens the app main activity. A cell
 * with a visible delete marker opens the uninstall dialog. A self app opens the home activity, and
 * any other app is stored in fragment.appInfo before message 2005 is posted.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.activity.app.AppMainPadActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmHomeActivity;
import com.welmerex.mobileark.ui.adapter.AppGridAdapter2;
import com.gzcentaline.mcoaark.R;

/**
 * AppPadFragment中，为appGridView设置的OnItemClickListener子类，
 * 监听应用网格项目点击事件。
 */
class AppGridItemClickListener implements AdapterView.OnItemClickListener {
    final AppPadFragment fragment;
    final AppGridAdapter2 adapter;
    final GridView gridView;

    AppGridItemClickListener(AppPadFragment fragment, AppGridAdapter2 adapter,
            GridView gridView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        int appCount = AppListManager.getInstance().getCount(1);

        if (!fragment.isProgressShowing()) {

            // When a module is selected, this tap only clears that selection; the tapped app is
            // not opened.
            if (fragment.exmobiAdapter.getSelectedPosition() != -1) {
                View view = fragment.exmobiGrid
                        .getChildAt(fragment.exmobiAdapter
                                .getSelectedPosition());
                View deleteView = view
                        .findViewById(R.id.module_grid_item_delete);
                deleteView.setVisibility(View.GONE);
                fragment.exmobiAdapter.selectPosition(-1, false);
            } else {
                // A delete marker open on a different cell is closed and the tap ends there. A tap
                // on the marked cell itself falls through to the actions below.
                int selPos = adapter.getDeleteItemPosition();
                if (selPos != -1 && selPos != arg2) {
                    // The child index is the adapter position minus the first visible position. A
                    // null view means the cell is scrolled off, but the adapter's delete state is
                    // still reset.
                    View view = gridView.getChildAt(selPos
                            - gridView.getFirstVisiblePosition());
                    if (view != null) {
                        View deleteView = view
                                .findViewById(R.id.mobark_grid_item_delete);
                        deleteView.setVisibility(View.GONE);
                    }
                    adapter.setDeleteVisibility(-1, false, false);
                } else {
                    // appCount comes from AppListManager.getCount(1). For example, if it returns
                    // 5, a tap at position 5 opens AppMainPadActivity, and positions 0 to 4 take
                    // the else branch.
                    if (arg2 == appCount) {
                        Intent intent = new Intent(fragment.activity,
                                AppMainPadActivity.class);
                        fragment.startActivity(intent);
                    } else {
                        // The visibility of the tapped cell's delete marker decides between
                        // uninstalling and opening.
                        int valid = arg1
                                .findViewById(R.id.mobark_grid_item_delete)
                                .getVisibility();
                        // appInfo is stored on the fragment before either branch, so
                        // fragment.appInfo names the tapped app in both paths.
                        fragment.appInfo = (AppDataInfo) arg0
                                .getItemAtPosition(arg2);
                        if (valid == View.VISIBLE) {
                            AppDataManager.showUninstallDialog(
                                    fragment.activity,
                                    fragment.appInfo,
                                    fragment.appAdapter,
                                    true);
                        } else {
                            if (fragment.appInfo.isSelfApp()) {
                                Intent intent = new Intent(fragment.activity,
                                        McmHomeActivity.class);
                                fragment.startActivity(intent);
                            } else {
                                fragment.getHandler()
                                        .sendEmptyMessage(2005);
                            }
                        }
                    }
                }
            }
        }
    }
}
