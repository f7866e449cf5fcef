/*
 * Scrolls the navigation scroll view all the way right; 66 is View.FOCUS_RIGHT.
 */
package com.welmerex.mobileark.ui.widget;

class ScrollToEndRunnable implements Runnable {
    final NavigationHorizontalScrollView scrollView;

    ScrollToEndRunnable(NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void run() {
        this.scrollView.fullScroll(66);
    }
}
