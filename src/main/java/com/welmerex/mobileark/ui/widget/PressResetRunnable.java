/*
 * Ends a header press: it resets the grid's touch fields, clears the pressed state, redraws the
 * header's strip, and then runs the pending tap unless the data changed.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

/**
 * 重置按下状态并无效化视图
 *
 */
class PressResetRunnable implements Runnable {

    final StickyGridHeadersGridView gridView;

    final View view;

    final PendingTapRunnable pendingTap;

    PressResetRunnable(StickyGridHeadersGridView gridView, View view, PendingTapRunnable pendingTap) {
        this.gridView = gridView;
        this.view = view;
        this.pendingTap = pendingTap;
    }

    @Override
    public void run() {
        gridView.motionHeaderPosition = -1;
        gridView.touchModeReset = null;
        gridView.touchMode = -1;
        view.setPressed(false);
        gridView.setPressed(false);
        view.invalidate();
        gridView.invalidate(0, view.getTop(), gridView.getWidth(), view.getTop() + view.getHeight());
        if (!gridView.dataChanged) {
            // pendingTap runs directly within this call, not posted, so the click comes after the
            // redraw is requested.
            pendingTap.run();
        }
    }
}
