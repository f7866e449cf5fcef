package com.welmerex.imcomm;

import java.util.Comparator;

final class MsgIdComparator implements Comparator {
    MsgIdComparator() {
    }

    public int compareMsgId(ChatMessage left, ChatMessage right) {
        return (int) ((left.msgId - right.msgId) / 1000000L);
    }

    public int compare(Object left, Object right) {
        return this.compareMsgId((ChatMessage) left, (ChatMessage) right);
    }
}
