/*
 * Listener for websocket connection, login, presence, read, group, message and heartbeat events.
 * IMCommService.setEventHandler registers it with the WebsocketClient.
 */
package com.welmerex.imcomm;

public interface SocketEventHandler {
    void onConnecting();

    void onConnectResult(boolean success);

    void onLoginResult(int result, String error);

    void onUserStatus(int userId, int status);

    void onMessagesRead(int userId, long[] msgIds);

    void onGroupChanged(long groupId);

    void onMessage(ChatMessage message);

    void onDisconnected();

    void onOnlineCount(int pcOnline, int mobileOnline);

    void onKickedOff();

    void onHeartbeatReply();

    void onSocketError();
}
