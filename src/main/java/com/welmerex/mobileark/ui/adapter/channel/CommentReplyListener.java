/*
 * When a comment's reply icon is tapped, posts a message to the adapter's handler with what=4, the
 * comment row in arg1 and -1 in arg2, meaning the reply targets the comment itself.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;

class CommentReplyListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final int position;

    CommentReplyListener(CommentAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        Message m = new Message();
        m.what = 4;
        m.arg1 = position;
        m.arg2 = -1;
        adapter.handler.sendMessage(m);
    }
}
