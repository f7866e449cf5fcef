/*
 * Dismisses the builder's current popup when the cancel view is tapped, and does nothing if no
 * popup exists yet.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PopupWindowBuilder builder;

    CancelClickListener(PopupWindowBuilder builder){
        this.builder = builder;
    }
    @Override
    public void onClick(View v) {
        if(builder.popupWindow != null){
            builder.popupWindow.dismiss();
        }
    }
}
