/*
 * Receives the typed text and the reply flag when the send button is pressed.
 */
package com.welmerex.mobileark.ui.widget;

public interface ChannelSendCallback {
    void send(String content, boolean isReply);
}
