/*
 * Callback run after a message dialog's single OK button dismisses it.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

public interface OnOkClickListener {
    void onOkClick(View view);

}
