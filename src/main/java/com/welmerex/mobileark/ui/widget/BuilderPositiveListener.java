package com.welmerex.mobileark.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class BuilderPositiveListener implements View.OnClickListener {
    SoftInputDialog dialog;
    final InputDialogBuilder builder;
    BuilderPositiveListener(InputDialogBuilder builder,SoftInputDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Reports BUTTON1 without copying the typed text into inputResult.
     */
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
    }
}
