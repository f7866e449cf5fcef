/*
 * Callback run after a message dialog's negative button dismisses it.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

public interface OnNegativeClickListener {
    void onNegativeClick(View view);

}
