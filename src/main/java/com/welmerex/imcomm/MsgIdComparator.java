/*
 * Raw Comparator that orders ChatMessage objects by ascending msgId; ChatMessage.sortByMsgId uses
 * it.
 */
package com.welmerex.imcomm;

import java.util.Comparator;

final class MsgIdComparator implements Comparator {
    MsgIdComparator() {
    }

    public int compareMsgId(ChatMessage left, ChatMessage right) {
        // Compares with < and == instead of subtracting, because a long difference cast to int
        // could overflow or flip sign.
        return left.msgId < right.msgId ? -1 : (left.msgId == right.msgId ? 0 : 1);
    }

    public int compare(Object left, Object right) {
        return this.compareMsgId((ChatMessage) left, (ChatMessage) right);
    }
}
