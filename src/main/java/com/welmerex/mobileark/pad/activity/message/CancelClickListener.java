/*
 * Closes the comment input screen without sending: it sets RESULT_CANCELED with an empty intent,
 * so the caller gets no input text, then finishes.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ChannelCommentInputPadActivity activity;

    CancelClickListener(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        this.activity.setResult(Activity.RESULT_CANCELED, data);
        this.activity.finish();
    }
}
