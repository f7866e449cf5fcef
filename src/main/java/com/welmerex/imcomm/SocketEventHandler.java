package com.welmerex.imcomm;

public interface SocketEventHandler {
    void onConnected();

    void onState(boolean count);

    void onText(int count, String name);

    void onPair(int count, int name);

    void onIds(int count, long[] name);

    void onTime(long count);

    void onMessage(ChatMessage count);

    void onDisconnected();

    void onRange(int count, int name);

    void onOpen();

    void onClose();

    void onSocketError();
}
