/*
 * Snapshots the grid's visible items when run from the handler; dispatchDraw posts it 50 ms after
 * each idle draw.
 */
package com.welmerex.mobileark.ui.widget.drag;

class CaptureRunnable implements Runnable {
    final DragGridView gridView;

    CaptureRunnable(DragGridView dragGridView) {
        gridView = dragGridView;
    }

    @Override
    public void run() {
        // Drops any further queued copies, so a burst of draws leads to a single snapshot pass.
        gridView.handler.removeCallbacks(this);
        gridView.cacheItemShots();
	}
}
