/*
 * Delivers the reply of GroupApi.getGroups when run: onIdPairs gets the code, message, group ids
 * and last-update values. The two arrays are empty unless the reply was 200 with a JSON body.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.IdPairsCallback;

final class GroupsListedTask
        implements Runnable
{
    final GroupApi api;
    final IdPairsCallback callback;
    final ApiResponse response;
    final long[] groupIds;
    final long[] lastUpdates;

    GroupsListedTask(GroupApi api, IdPairsCallback callback, ApiResponse response, long[] groupIds, long[] lastUpdates)
    {
        this.api = api;
        this.callback = callback;
        this.response = response;
        this.groupIds = groupIds;
        this.lastUpdates = lastUpdates;
    }

    public void run()
    {
        this.callback.onIdPairs(this.response.code, this.response.message, this.groupIds, this.lastUpdates);
    }
}
