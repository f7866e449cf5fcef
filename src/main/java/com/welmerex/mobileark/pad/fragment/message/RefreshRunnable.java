/*
 * Wraps refreshGroupNotice in a Runnable, so the notice refresh can be posted or delayed on a view
 * or handler.
 */
package com.welmerex.mobileark.pad.fragment.message;

class RefreshRunnable
    implements Runnable
{

    final MessageChatPadFragment fragment;

    RefreshRunnable(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.refreshGroupNotice();
    }
}
