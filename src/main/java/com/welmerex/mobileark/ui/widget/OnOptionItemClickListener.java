/*
 * Callback for an option dialog row, called after the dialog is dismissed.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

public interface OnOptionItemClickListener {
    public void onOptionItemClick(View view);
}
