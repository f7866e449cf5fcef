/*
 * Negative-button click handler for InputDialogBuilder dialogs: stores the field's text in the
 * builder's inputResult, then calls the builder's negativeListener with the dialog and BUTTON2,
 * the same value as BUTTON_NEGATIVE.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class BuilderNegativeListener implements View.OnClickListener {

    final InputDialogBuilder builder;
    SoftInputDialog dialog;
    final EditText editText;

    BuilderNegativeListener(InputDialogBuilder builder, EditText editText,SoftInputDialog dialog) {
        this.builder = builder;
        this.editText = editText;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        builder.inputResult = this.editText.getText().toString();
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
    }
}
