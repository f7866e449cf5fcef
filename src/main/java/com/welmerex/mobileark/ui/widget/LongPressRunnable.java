/*
 * Task that tries a long press on the header under the current touch, then sets the grid's
 * touchMode from the result.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class LongPressRunnable extends GridPendingBase implements Runnable{
	
	final StickyGridHeadersGridView gridView;
	
	LongPressRunnable(StickyGridHeadersGridView gridView){
		super(gridView);
		this.gridView=gridView;
	}

	   @Override
       public void run() {
           // If no header is at motionHeaderPosition, the task exits without changing touchMode.
           final View child = gridView.getHeaderAt(gridView.motionHeaderPosition);
           if (child != null) {
               final long longPressId = gridView.getHeaderIdAt(gridView.motionHeaderPosition);
               boolean handled = false;
               // The long press fires only when isSameWindow() holds and dataChanged is false.
               // Otherwise handled stays false and touchMode becomes 2.
               if (isSameWindow() && !gridView.dataChanged) {
                   handled = gridView.performHeaderLongPress(child, longPressId);
               }
               // A handled press sets touchMode to -2 and clears the pressed state on both the
               // grid and the header.
               if (handled) {
                   gridView.touchMode = -2;
                   gridView.setPressed(false);
                   child.setPressed(false);
               } else {
                   gridView.touchMode = 2;
               }
           }
       }
}
