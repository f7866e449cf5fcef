package com.welmerex.im.iminfo;

/**
 * Posted on the event bus when a peer's input status changes; the chat screens show "typing".
 */
public class UserStatusEvent {
    public int status;
    public int userId;

    private UserStatusEvent(){}

    public UserStatusEvent(int userId, int status)
    {
        this.userId = userId;
        this.status = status;
    }
}
