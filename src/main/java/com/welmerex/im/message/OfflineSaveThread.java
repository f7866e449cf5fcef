/*
 * Background thread that MessageHandler starts for the replayed offline list. It calls
 * downloadMessageIfNeeded on the first size items one after another, keeping these downloads off
 * the handler's thread.
 */
package com.welmerex.im.message;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImMessageUtils;

import java.util.List;

class OfflineSaveThread extends Thread {
    final int size;
    final List messages;
    final MessageHandler handler;

    OfflineSaveThread(MessageHandler handler, int size, List messages) {
        this.handler = handler;
        this.size = size;
        this.messages = messages;
    }

    @Override
    public void run() {
        super.run();
        for(int j= 0; j< size; j++) {
            ImMessageUtils.downloadMessageIfNeeded((YuntxBaseMsg)messages.get(j));
        }
    }

}
