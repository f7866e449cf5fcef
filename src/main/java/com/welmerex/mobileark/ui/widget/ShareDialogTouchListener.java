/*
 * Touch listener on the dialog's root view that dismisses the dialog when a touch is released
 * outside the view's bounds; it consumes every event it receives.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class ShareDialogTouchListener implements View.OnTouchListener{
    final View popupView;
    final ShareDialog dialog;
    final ShareDialogBuilder builder;
    ShareDialogTouchListener(ShareDialogBuilder builder,View popupView,ShareDialog dialog){
        this.builder=builder;
        this.popupView=popupView;
        this.dialog=dialog;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popupView.getTop();
        int bottom = popupView.getBottom();
        int left = popupView.getLeft();
        int right = popupView.getRight();
        // The variable y holds the horizontal coordinate and x the vertical one, compared with
        // left/right and top/bottom respectively. A touch exactly on an edge counts as outside.
        int y = (int) event.getX();
        int x = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y <= left || y >= right || x >= bottom || x <= height) {
                dialog.dismiss();
            }
        }
        // performClick runs for every event, and returning true consumes all of them.
        popupView.performClick();
        return true;
    }

}
