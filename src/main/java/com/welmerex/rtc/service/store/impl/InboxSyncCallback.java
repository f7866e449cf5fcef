/*
 * On a 200 reply with at least one message, flags each message whose sender is this user as
 * deleted. It then hands the whole list, flagged messages included, to updateInbox. Null, empty or
 * failed replies are dropped.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.ListCallback;

import java.util.List;

/**
 * 获取远程入站消息回调函数
 */
class InboxSyncCallback implements ListCallback {
    final InboxReadSync sync;

    InboxSyncCallback(InboxReadSync sync) {
        this.sync = sync;
    }

    /**
     *
     * @param code 获取结果
     * @param desc 结果描述
     * @param datas 入站消息列表
     */
    @Override
    public void onList(int code, String desc, List datas) {
        if (code == 200 && datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                if (((ChatMessage) datas.get(i)).sender == sync.service.myImno) {
                    ((ChatMessage) datas.get(i)).deleted = true;
                }
            }
            sync.updateInbox(datas);
        }
    }
}
