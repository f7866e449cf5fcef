/*
 * Click listener tied to a fixed item index; on click it passes the view and index to the scroll
 * view's itemClickListener, doing nothing if none is set.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class NavigationItemClickListenerAlt implements View.OnClickListener {
    final NavigationHorizontalScrollView scrollView;
    final int index;

    NavigationItemClickListenerAlt(NavigationHorizontalScrollView scrollView, int index) {
        this.scrollView = scrollView;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (this.scrollView.itemClickListener != null)
            this.scrollView.itemClickListener.onNavigationItemClick(view, this.index);
    }

}
