/*
 * Code-and-message callback that DispatchFlagTask passes to GroupApi.setBlockStatus.
 */
package com.welmerex.imcomm;

public interface FailureCallback {
    void onFailure(int code, String message);
}
