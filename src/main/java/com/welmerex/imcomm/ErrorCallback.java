/*
 * Int-and-string callback that FetchLongTask passes to GroupApi.deleteGroup.
 */
package com.welmerex.imcomm;

public interface ErrorCallback {
    void onError(int count, String name);
}
