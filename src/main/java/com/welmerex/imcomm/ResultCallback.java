/*
 * Int-and-string callback that FetchIdsTask passes to GroupApi.addMembers.
 */
package com.welmerex.imcomm;

public interface ResultCallback {
    void onResult(int count, String name);
}
