/*
 * Delivers the reply of GroupApi.addMembers when run, handing the response code and message to
 * onResult; which members were added is not passed on.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.ResultCallback;

final class MembersAddedTask
        implements Runnable
{
    final GroupApi api;
    final ResultCallback callback;
    final ApiResponse response;

    MembersAddedTask(GroupApi api, ResultCallback callback, ApiResponse response)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
    }

    public void run()
    {
        this.callback.onResult(this.response.code, this.response.message);
    }
}
