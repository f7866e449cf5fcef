/*
 * When load-more is tapped, posts what=3 to the adapter's handler with the comment row.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.os.Message;
import android.view.View;

class LoadMoreListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final int position;

    LoadMoreListener(CommentAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();
        msg.what = 3;
        // The row is boxed into obj as an Integer, unlike the reply messages, which use arg1.
        msg.obj = position;
        adapter.handler.sendMessage(msg);
    }
}
