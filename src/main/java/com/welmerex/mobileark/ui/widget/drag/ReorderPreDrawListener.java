/*
 * One-shot pre-draw hook that starts the shift animation after a swap has been laid out, then
 * records the new dragged position.
 */
package com.welmerex.mobileark.ui.widget.drag;

import android.view.ViewTreeObserver;

class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView gridView;
    final int position;
    final ViewTreeObserver observer;

    ReorderPreDrawListener(DragGridView dragGridView, ViewTreeObserver observer, int position) {
        this.gridView = dragGridView;
        this.observer = observer;
        this.position = position;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so it fires on one frame only.
        observer.removeOnPreDrawListener(this);
        // Reads dragPosition before overwriting it, so the animation runs from the old slot to the
        // new one.
        gridView.animateItemsShift(gridView.dragPosition, position);
        gridView.dragPosition = gridView.targetPosition = position;
        // Returning true lets the frame draw.
        return true;
	}
}
