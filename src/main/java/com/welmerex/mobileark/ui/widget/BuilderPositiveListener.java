/*
 * Positive-button handler attached by InputDialogBuilder.create; positiveListener is read from the
 * builder at click time, and inputResult is already filled when it runs. BUTTON1 has the same
 * value as BUTTON_POSITIVE.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class BuilderPositiveListener implements View.OnClickListener {
    SoftInputDialog dialog;
    final InputDialogBuilder builder;
    final EditText editText;
    BuilderPositiveListener(InputDialogBuilder builder, EditText editText,SoftInputDialog dialog) {
        this.builder = builder;
        this.editText = editText;
        this.dialog = dialog;
    }

    /**
     * Copies the typed text into inputResult, then reports BUTTON1.
     */
    public void onClick(View v) {
        builder.inputResult = this.editText.getText().toString();
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
    }
}
