/*
 * Delivers one ChatMessage to every StoreListener in manager.listeners through onMessage. Each
 * call has its own try, so a throwing listener does not block the others.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.rtc.service.store.StoreListener;

import java.util.List;

/**
 * 消息监听器任务类
 */
class NotifyMessageTask implements Runnable{
    final NotifierManager manager;
    final ChatMessage message;

    NotifyMessageTask(NotifierManager manager, ChatMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        List listeners = manager.listeners;
        for (Object item : listeners) {
            StoreListener listener = (StoreListener) item;
            try {
                // Writes the message id and mime to standard output before each delivery, with no
                // line break.
                System.out.print("fhimerrorp" + message.msgId+ "__"+ message.mime);
                listener.onMessage(message);
            }
            catch (Exception e) {
                // On failure, the message id and the exception text are printed before the stack
                // trace.
                System.out.print("fhimerrorpppppppppppppp" + message.msgId+e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
