/*
 * Int-and-string callback that StatusTask passes to StatusApi.sendInputStatus.
 */
package com.welmerex.imcomm;

public interface StatusCallback {
    void onStatus(int count, String name);
}
