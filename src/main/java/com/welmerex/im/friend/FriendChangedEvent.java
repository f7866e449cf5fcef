/*
 * Empty marker event that notifyRefresh posts on the EventBus.
 */
package com.welmerex.im.friend;

/**
 * 好友信息变更
 */
public class FriendChangedEvent {

    public FriendChangedEvent(){
    	
    }
}
