/*
 * Forwards a click on an edit dialog's back text to the builder's backListener, passing the dialog
 * and DialogInterface.BUTTON_NEGATIVE (-2).
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {

    final KeyboardAwareDialog dialog;
    final EditDialogBuilder builder;

    BackButtonClickListener(EditDialogBuilder builder,
            KeyboardAwareDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.builder.backListener.onClick(this.dialog, -2);
    }

}
