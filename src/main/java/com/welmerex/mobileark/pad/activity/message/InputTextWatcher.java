/*
 * Keeps the remaining-character counter and the send button in step with the comment text after
 * each change.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.text.Editable;
import android.text.TextWatcher;

import com.gzcentaline.mcoaark.R;

class InputTextWatcher implements TextWatcher {
    final ChannelCommentInputPadActivity activity;

    InputTextWatcher(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows characters left out of 200, e.g. 185 after 15 are typed.
        this.activity.wordCountView.setText("" + (200 - this.activity.inputEdit.getText().length()));
        String trimmed = this.activity.inputEdit.getText().toString().trim();
        // Send is enabled only when the text holds a non-whitespace character, so a comment of
        // spaces cannot be sent; the color switches between the enabled and disabled blue.
        if (trimmed.length() < 1) {
            this.activity.sendView.setTextColor(this.activity.getResources().getColor(R.color.m_btn_blue_disable));
            this.activity.sendView.setEnabled(false);
        } else {
            activity.sendView.setTextColor(activity.getResources().getColor(R.color.m_btn_blue));
            this.activity.sendView.setEnabled(true);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
