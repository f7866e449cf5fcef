/*
 * Moves the grid from touchMode 0 to 1, shows the header under the touch as pressed, and schedules
 * a LongPressRunnable if the grid is long-clickable.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.view.ViewConfiguration;

final class PressStartRunnable implements Runnable {
	
	final StickyGridHeadersGridView gridView;
	
	PressStartRunnable(StickyGridHeadersGridView gridView){
		this.gridView=gridView;	
	}
	 @Override
	 public void run() {
         // Only touchMode 0 proceeds; any other value leaves everything unchanged.
         if (gridView.touchMode != 0) {
             return;
         }
         gridView.touchMode = 1;
         final View child = gridView.getHeaderAt(gridView.motionHeaderPosition);
         // With no header, or with a header child already being pressed, touchMode stays 1 and
         // nothing is marked pressed.
         if (child == null) {
             return;
         }
         if (gridView.headerChildBeingPressed) {
             return;
         }
         if (gridView.dataChanged) {
             gridView.touchMode = 2;
             return;
         }
         child.setPressed(true);
         gridView.setPressed(true);
         gridView.refreshDrawableState();
         final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
         final boolean longClickable = gridView.isLongClickable();
         if (longClickable) {
             // The LongPressRunnable is created once and reused. markWindow() is called before
             // each post, and its run() checks isSameWindow().
             if (gridView.longPressRunnable == null) {
            	 gridView.longPressRunnable = new LongPressRunnable(gridView);
             }
             gridView.longPressRunnable.markWindow();
             gridView.postDelayed(gridView.longPressRunnable, longPressTimeout);
         } else {
             // When the grid is not long-clickable, touchMode goes straight to 2 and the header
             // stays pressed.
             gridView.touchMode = 2;
         }

     }

}
