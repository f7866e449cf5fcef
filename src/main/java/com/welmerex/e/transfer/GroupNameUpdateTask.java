/*
 * Delivers the reply of GroupApi.updateGroupName when run, passing the response code and message
 * to onProgress exactly once, as GroupNameSetTask does.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.ProgressCallback;

final class GroupNameUpdateTask
        implements Runnable
{
    final GroupApi api;
    final ProgressCallback callback;
    final ApiResponse response;

    GroupNameUpdateTask(GroupApi api, ProgressCallback callback, ApiResponse response)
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
