/*
 * Dismisses the builder's popup when a touch is released outside the content view's bounds. The
 * event coordinates are compared with the view's getLeft, getTop, getRight and getBottom, and a
 * point on an edge counts as outside: with left 0 and right 300, x = 300 dismisses. It returns
 * true, consuming every touch.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final PopupWindowBuilder builder;

    OutsideTouchListener(PopupWindowBuilder builder){
        this.builder = builder;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = builder.contentView.getTop();
        int bottom = builder.contentView.getBottom();
        int left = builder.contentView.getLeft();
        int right = builder.contentView.getRight();
        int y = (int) event.getY();
        int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (x <= left || x >= right || y <= height || y >= bottom) {
                if(builder.popupWindow != null){
                    builder.popupWindow.dismiss();
                }
            }
        }
        return true;
    }
}
