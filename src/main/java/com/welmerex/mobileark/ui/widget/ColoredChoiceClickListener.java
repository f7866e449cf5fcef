/*
 * Handles a tap on a coloured PopupWindowBuilder item the same way: it dismisses the popup, if one
 * exists, then passes the tapped view to the callback.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ColoredChoiceClickListener implements View.OnClickListener {

    final PopupWindowBuilder builder;
    final ChoiceCallback callback;

    ColoredChoiceClickListener(PopupWindowBuilder builder,ChoiceCallback callback){
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if(builder.popupWindow != null){
            builder.popupWindow.dismiss();
        }
        callback.onChoose(v);
    }
}
