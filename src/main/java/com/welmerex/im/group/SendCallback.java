/*
 * Reports sendLocationWithCallback results; stored per localSeq in ConnectionState.sendCallbacks.
 */
package com.welmerex.im.group;

/**
 * 发送消息结果回调接口
 */
public interface SendCallback {

    public void onSuccess();
    
    public void onFailure(String errorMsg);

}
