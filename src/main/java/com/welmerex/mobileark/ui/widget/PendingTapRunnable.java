/*
 * Clicks the header at the position stored in its field, after guarding against changed data, a
 * missing or empty adapter, a bad position and a changed window.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A runnable to be used with motion events
 */
class PendingTapRunnable extends GridPendingBase implements Runnable {

    /**
     * Set by the caller before running; the constructor does not set it, so it starts at 0.
     */
    int position;
    final StickyGridHeadersGridView gridView;

    PendingTapRunnable(StickyGridHeadersGridView gridView) {
        super(gridView);
        this.gridView = gridView;
    }

    @Override
    public void run() {
        if (gridView.dataChanged) {
            return;
        }
        if (gridView.adapter == null) {
            return;
        }
        // Nothing happens for an empty adapter, for INVALID_POSITION, or for a position at or past
        // getCount().
        if (gridView.adapter.getCount() <= 0 || position == AdapterView.INVALID_POSITION
                || position >= gridView.adapter.getCount()) {
            return;
        }
        if (!isSameWindow()) {
            return;
        }
        // A null header at that position also skips the click.
        final View child = gridView.getHeaderAt(position);
        if (child != null) {
            gridView.performHeaderClick(child, gridView.getHeaderIdAt(position));
        }
    }
}
