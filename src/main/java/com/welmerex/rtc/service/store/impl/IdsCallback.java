/*
 * Forwards an int-list reply to the GroupListener together with the group ids that were requested,
 * so the listener can pair request and answer. The listener is called without a null check.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.IntListCallback;
import com.welmerex.rtc.service.store.GroupListener;

class IdsCallback implements IntListCallback {
    final IMStoreServiceImpl service;
    final GroupListener listener;
    final int[] groupIds;

    IdsCallback(IMStoreServiceImpl service, GroupListener listener, int[] groupIds) {
        this.service = service;
        this.listener = listener;
        this.groupIds = groupIds;
    }

    @Override
    public void onIntList(int code, String desc, int[] ids) {
        this.listener.onGroupInfo(code, desc, this.groupIds, ids);
    }
}
