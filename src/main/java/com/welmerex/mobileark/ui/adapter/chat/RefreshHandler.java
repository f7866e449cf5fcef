/*
 * Redraws the whole chat list when it receives a message whose what is 3; every other value is
 * ignored.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ChatAdapter adapter;

    RefreshHandler(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch(msg.what){
            case 3:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
