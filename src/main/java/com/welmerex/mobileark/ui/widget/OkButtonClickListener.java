/*
 * Handles the edit dialog's ok click: it copies the field's current text into the builder's
 * inputText, then calls okListener with DialogInterface.BUTTON_POSITIVE (-1).
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.widget.EditText;

class OkButtonClickListener implements View.OnClickListener {
    final EditDialogBuilder builder;
    final EditText editText;
    final KeyboardAwareDialog dialog;

    OkButtonClickListener(EditDialogBuilder builder, EditText editText, KeyboardAwareDialog dialog) {
        this.builder = builder;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Stored before the callback, so getInput called inside okListener already returns the new
        // text.
        this.builder.inputText = this.editText.getText().toString();
        this.builder.okListener.onClick(this.dialog, -1);
    }

}
