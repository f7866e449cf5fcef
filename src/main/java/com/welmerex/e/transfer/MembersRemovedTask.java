/*
 * Delivers the reply of GroupApi.removeMembers when run, handing the response code and message to
 * onCode whatever the outcome, with no member list attached.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.CodeCallback;

final class MembersRemovedTask
        implements Runnable
{
    final GroupApi api;
    final CodeCallback callback;
    final ApiResponse response;

    MembersRemovedTask(GroupApi api, CodeCallback callback, ApiResponse response)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
    }

    public void run()
    {
        this.callback.onCode(this.response.code, this.response.message);
    }
}
