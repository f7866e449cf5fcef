/*
 * Handles a long press on the app grid. It first closes any open delete marker on an app cell,
 * then selects the pressed position through selectExmobiItem. While the module list is below its
 * configured maximum, the last position is skipped. Returning true consumes the press.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

/**
 * AppPadFragment中，为gridView设置的OnItemLongClickListener子类，监听网格视图项目的长按事件。
 */
class AppGridLongClickListener implements AdapterView.OnItemLongClickListener {
    final AppPadFragment fragment;

    AppGridLongClickListener(AppPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
            long arg3) {

        LogUtil.log(AppPadFragment.TAG, "onItemLongClick...");
        if (fragment.appAdapter.getDeleteItemPosition() != -1) {
            View view = fragment.appGrid.getChildAt(fragment.appAdapter
                    .getDeleteItemPosition() - fragment.appGrid.getFirstVisiblePosition());
            // The child index subtracts the first visible position. A null view means the marked
            // cell is off screen, but the adapter's delete state is still reset.
            if (view != null) {
                View deleteView = view
                        .findViewById(R.id.mobark_grid_item_delete);
                deleteView.setVisibility(View.GONE);
            }
            fragment.appAdapter.setDeleteVisibility(-1, false, false);
        }
        // arg0.getCount() sets the last position, which is skipped when below the module limit.
        int appCount = arg0.getCount(); // 获取当前应用个数
        // Below the module limit, the last position (the add tile) is not selected. At the limit,
        // every pressed position is selected.
        if (fragment.exmobiAdapter.getModules().size() < AppConstant.getModuleMaxNum(fragment.activity)) {
            if (arg2 != appCount - 1) {
                fragment.selectExmobiItem(arg2);
            }
        } else {
            fragment.selectExmobiItem(arg2);
        }
        return true;
    }
}
