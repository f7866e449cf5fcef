/*
 * Returns the typed comment to the calling activity with RESULT_OK, then finishes. The raw,
 * untrimmed text goes under input and the reply flag under isReply.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ChannelCommentInputPadActivity activity;

    SendClickListener(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("input", activity.inputEdit.getText().toString());
        data.putExtra("isReply", activity.isReply);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
