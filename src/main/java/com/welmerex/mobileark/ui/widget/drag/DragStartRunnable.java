/*
 * Runs when a held press turns into a drag. It hides the icon and name of the live item and tints
 * its background, then sets the shared isDragging flag. After a 50 ms vibration it adds the
 * overlay window, and onTouchEvent then starts moving the overlay.
 */
package com.welmerex.mobileark.ui.widget.drag;

import android.view.View;

import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

class DragStartRunnable implements Runnable {
    final DragGridView gridView;

    DragStartRunnable(DragGridView dragGridView) {
        gridView = dragGridView;
    }

    @Override
    public void run() {
        LogUtil.log(DragGridView.TAG, "createDragImage start:");
        // The item layout must contain both the top and name views, or findViewById returns null
        // and this throws.
        gridView.dragItemView.findViewById(R.id.mobark_grid_item_top).setVisibility(
                View.INVISIBLE);
        gridView.dragItemView.findViewById(R.id.mobark_grid_item_name).setVisibility(
                View.INVISIBLE);
        gridView.dragItemView.setBackgroundColor(DragGridView.DRAG_BACKGROUND_COLOR);
        // Set before the overlay exists; onTouchEvent needs hasDragImage too before it moves
        // anything.
        DragGridView.isDragging = true;
        gridView.vibrator.vibrate(50L);
        gridView.hasDragImage = gridView.showDragImage(gridView.dragBitmap);
	}
}
