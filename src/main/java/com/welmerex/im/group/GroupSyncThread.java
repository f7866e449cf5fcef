package com.welmerex.im.group;

/**
 * Group sync thread of the in-house IM stack. MessageSender.sendFormattedMessage creates one but
 * never starts it, so it holds no work of its own.
 */
class GroupSyncThread extends Thread {
}
