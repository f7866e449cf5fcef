/*
 * Runnable that scrolls the navigation view to its right end, using View.FOCUS_RIGHT (66).
 */
package com.welmerex.mobileark.ui.widget;

class ScrollToEndRunnableAlt implements Runnable {
    final NavigationHorizontalScrollView scrollView;

    ScrollToEndRunnableAlt(NavigationHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void run() {
        this.scrollView.fullScroll(66);
    }
}
