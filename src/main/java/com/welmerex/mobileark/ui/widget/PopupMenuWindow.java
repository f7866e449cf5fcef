/*
 * PopupWindow subclass whose dismiss and show overrides only delegate to PopupWindow, so it
 * behaves like its base class; PopupWindowBuilder creates it and its listeners dismiss it.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopupMenuWindow extends PopupWindow {

    public PopupMenuWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor,xoff,yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent,gravity, x, y);
    }
}
