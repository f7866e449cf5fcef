/*
 * Delivers the reply of GroupApi.setGroupName when run, passing the response code and message to
 * onProgress once; no intermediate progress is reported through it.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.ProgressCallback;

final class GroupNameSetTask
        implements Runnable
{
    final GroupApi api;
    final ProgressCallback callback;
    final ApiResponse response;

    GroupNameSetTask(GroupApi api, ProgressCallback callback, ApiResponse response)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
    }

    public void run()
    {
        this.callback.onProgress(this.response.code, this.response.message);
    }
}
