/*
 * Redraws a full-width strip of the grid that covers one child's vertical extent, packaged as a
 * Runnable so it can run later.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

/**
 * 无效化子视图所在区域
 * 
 */
class ChildInvalidateRunnable implements Runnable {

    final StickyGridHeadersGridView gridView;

    final View childView;

    ChildInvalidateRunnable(StickyGridHeadersGridView gridView, View view) {
        this.gridView = gridView;
        this.childView = view;
    }

    @Override
    public void run() {
        // For example, a child with top 120 and height 80 invalidates rows 120 to 200 across the
        // full grid width.
        gridView.invalidate(0, childView.getTop(), gridView.getWidth(), childView.getTop() + childView.getHeight());
    }
}
