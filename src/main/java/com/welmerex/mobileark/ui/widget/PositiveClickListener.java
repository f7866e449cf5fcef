/*
 * Calls the DialogBuilder's positiveListener, read at click time, with the WidthLimitDialog and
 * BUTTON1; it copies no text and dismisses nothing.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击确定按钮事件监听器
 * 
 */
class PositiveClickListener implements View.OnClickListener  {
    WidthLimitDialog dialog;

    final DialogBuilder params;

    PositiveClickListener(DialogBuilder params, WidthLimitDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        params.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
    }
}
