/*
 * Click listener bound to one navigation item's index; it reports the clicked view and that index
 * to the scroll view's itemClickListener, and does nothing while that listener is null.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class NavigationItemClickListener implements View.OnClickListener {
    final NavigationHorizontalScrollView scrollView;
    final int index;

    NavigationItemClickListener(NavigationHorizontalScrollView scrollView, int index) {
        this.scrollView = scrollView;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (this.scrollView.itemClickListener != null)
            this.scrollView.itemClickListener.onNavigationItemClick(view, this.index);
    }

}
