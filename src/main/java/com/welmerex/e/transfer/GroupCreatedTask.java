/*
 * Delivers the reply of GroupApi.createGroup when run: onTimedResult gets the response code and
 * message plus the group id read from the reply, or 0 when the reply had none.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.TimedResultCallback;

final class GroupCreatedTask
        implements Runnable
{
    final GroupApi api;
    final TimedResultCallback callback;
    final ApiResponse response;
    final long groupId;

    GroupCreatedTask(GroupApi api, TimedResultCallback callback, ApiResponse response, long groupId)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
        this.groupId = groupId;
    }

    public void run()
    {
        this.callback.onTimedResult(this.response.code, this.response.message, this.groupId);
    }
}
