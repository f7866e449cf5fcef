/*
 * Delivers the reply of GroupApi.deleteGroup when run, passing the response code and message to
 * onError whatever the code, so success also arrives there.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.ErrorCallback;

final class GroupDeletedTask
        implements Runnable
{
    final GroupApi api;
    final ErrorCallback callback;
    final ApiResponse response;

    GroupDeletedTask(GroupApi api, ErrorCallback callback, ApiResponse response)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
    }

    public void run()
    {
        this.callback.onError(this.response.code, this.response.message);
    }
}
