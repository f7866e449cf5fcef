/*
 * Runnable that, when run, passes the stored response's code and message with the stored
 * MessageInfo to an InfoCallback, so delivery happens on whatever thread executes it.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.InfoCallback;
import com.welmerex.imcomm.MessageInfo;

class ApiResponseDispatcher implements Runnable {
    final GroupApi client;
    final InfoCallback callback;
    final ApiResponse response;
    final MessageInfo listener;

    ApiResponseDispatcher(GroupApi client, InfoCallback callback, ApiResponse response, MessageInfo listener) {
        this.client = client;
        this.callback = callback;
        this.response = response;
        this.listener = listener;
    }

    @Override
    public void run() {
        callback.onInfo(response.code, response.message, listener);
    }
}
