/*
 * Callback with an int, a string and a MessageInfo, given to GroupApi.getGroupInfo.
 */
package com.welmerex.imcomm;

public interface InfoCallback {
    void onInfo(int count, String name, MessageInfo code);
}
