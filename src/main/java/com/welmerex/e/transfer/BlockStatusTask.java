/*
 * Delivers the reply of GroupApi.setBlockStatus to its callback when the posted task runs, calling
 * onFailure with the response code and message whatever the code, 200 included.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.FailureCallback;

final class BlockStatusTask
        implements Runnable
{
    final GroupApi api;
    final FailureCallback callback;
    final ApiResponse response;

    BlockStatusTask(GroupApi api, FailureCallback callback, ApiResponse response)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
    }

    public void run()
    {
        this.callback.onFailure(this.response.code, this.response.message);
    }
}
