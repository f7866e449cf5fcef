/*
 * Copies a reply's text to the clipboard when the copy item is chosen in the pad popup built by
 * ReplyItemClickListener; it reaches the context and the reply through that listener.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;
import com.gzcentaline.mcoaark.R;

class CopyCommentListener implements ChoiceCallback {
    final ReplyItemClickListener parent;

    CopyCommentListener(ReplyItemClickListener replyItemClickListener){
        this.parent = replyItemClickListener;
    }

    @Override
    public void onChoose(View v) {
        // Any exception during the copy is caught and shown as a failure toast instead of the
        // success toast.
        try {
            ClipboardManager cmb = (ClipboardManager) parent.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, parent.reply.commcontent));
            Toast.makeText(parent.adapter.context, R.string.channel_comment_copy_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(parent.adapter.context, R.string.channel_comment_copy_failed, Toast.LENGTH_SHORT).show();
        }

    }
}
