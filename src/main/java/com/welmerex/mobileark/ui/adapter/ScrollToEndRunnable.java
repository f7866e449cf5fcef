/*
 * Scrolls the selected-avatar strip to x equal to the strip content's measured width, bringing the
 * newest avatar into view; it is posted rather than run at once.
 */
package com.welmerex.mobileark.ui.adapter;

class ScrollToEndRunnable implements Runnable {
    final StructureTreeCheckListener checkListener;
    
    
    ScrollToEndRunnable(StructureTreeCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void run() {
        checkListener.parent.headerScrollView.scrollTo(checkListener.parent.headerLayout.getMeasuredWidth(), 0);
    }

}
