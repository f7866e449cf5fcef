/*
 * Global-layout listener that scrolls a container when the soft keyboard seems to cover the
 * focused view. It compares the window's visible bottom with the root view's height, treats a gap
 * above 100 pixels as an open keyboard, and otherwise scrolls back to the top.
 */
package com.welmerex.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final View scrollView;
	final View focusView;
	KeyboardScrollListener(View scrollView,View focusView){
		this.scrollView=scrollView;
		this.focusView=focusView;
	}
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		    
		    scrollView.getWindowVisibleDisplayFrame(r);		    
		        
		        int screenHeight = scrollView.getRootView().getHeight(); 
		        // Example: a root height of 1920 with a visible bottom of 1100 gives 820, which
		        // counts as the keyboard being shown.
		        int heightDifference = screenHeight - (r.bottom);
		        if(heightDifference>100){
		            int[] location = new int[2];							
					focusView.getLocationInWindow( location );
					// Scrolls just far enough to bring the focused view's bottom edge to the
					// visible bottom: a top of 1000 and a height of 200 against a bottom of 1100
					// give 100.
					int scrollLength = ( location[ 1 ] + focusView.getHeight()) - r.bottom;					
					scrollView.scrollTo( 0, scrollLength);
		        }else{
		        	scrollView.scrollTo( 0, 0);
		        }
	}
}
