/*
 * Scrolls the grid itself while a dragged finger sits near its top or bottom edge. Each run moves
 * the grid 10 pixels toward that edge and reposts itself every 25 ms. It stops once moveY is back
 * between DragGridView's topScrollBound and bottomScrollBound.
 */
package com.welmerex.mobileark.ui.widget.drag;

class AutoScrollRunnable implements Runnable {
    final DragGridView gridView;

    AutoScrollRunnable(DragGridView dragGridView) {
        gridView = dragGridView;
    }

    @Override
    public void run() {
        int move_y = 0;
        // Reaching either end of the data cancels any queued run, but the bound checks below can
        // post a new one.
        if ((gridView.getFirstVisiblePosition() == 0)
                || (gridView.getLastVisiblePosition() == (gridView.getCount() - 1))) {
            gridView.handler.removeCallbacks(gridView.autoScrollRunnable);
        }
        // moveY is in grid coordinates, so the bounds set on each press in dispatchTouchEvent
        // apply directly.
        if (gridView.moveY > gridView.bottomScrollBound) {
            move_y = 10;
            gridView.handler.postDelayed(gridView.autoScrollRunnable, 25L);
        } else if (gridView.moveY < gridView.topScrollBound) {
            move_y = -10;
            gridView.handler.postDelayed(gridView.autoScrollRunnable, 25L);
        } else {
            move_y = 0;
            gridView.handler.removeCallbacks(gridView.autoScrollRunnable);
        }
        gridView.smoothScrollBy(move_y, 10);
	}
}
