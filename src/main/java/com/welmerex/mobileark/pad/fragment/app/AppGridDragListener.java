/*
 * Handles a long press on an app grid. It first clears any module selected in the fragment's
 * exmobi grid, hiding that cell's delete marker if the cell is on screen. It then starts a drag on
 * the pressed cell when the grid is a DragGridView.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.ui.widget.drag.DragGridView;
import com.gzcentaline.mcoaark.R;

/**
 * 处理DragGrid中应用网格的长按事件，监听网格项目选择情况，用于实现拖拽功能。
 */
class AppGridDragListener implements AdapterView.OnItemLongClickListener {
    final AppPadFragment fragment;
    final GridView gridView;

    AppGridDragListener(AppPadFragment fragment, GridView gridView) {
        this.fragment = fragment;
        this.gridView = gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
            long arg3) {
        // The position equal to getCount(1) is never dragged; every other position is.
        int count = AppListManager.getInstance().getCount(1);

        if (fragment.exmobiAdapter.getSelectedPosition() != -1) {
            // hide
            View view = fragment.exmobiGrid
                    .getChildAt(fragment.exmobiAdapter.getSelectedPosition()
                            - fragment.exmobiGrid.getFirstVisiblePosition());
            // getChildAt counts only visible children, so the selected position is offset by the
            // first visible position. A null result means the cell is scrolled off.
            if (view != null) {
                view.findViewById(R.id.module_grid_item_delete).setVisibility(
                        View.GONE);
            }
            fragment.exmobiAdapter.selectPosition(-1, false);
        }
        if (arg2 != count && gridView instanceof DragGridView) {
            ((DragGridView) gridView).beginDrag(arg1, arg2);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
