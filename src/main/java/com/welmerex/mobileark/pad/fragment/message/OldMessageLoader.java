/*
 * Runs the delayed load that DelayedScrollListener schedules: it asks the fragment for older
 * history, then ends the pull indicator.
 */
package com.welmerex.mobileark.pad.fragment.message;

class OldMessageLoader
    implements Runnable
{

    final DelayedScrollListener listener;

    OldMessageLoader(DelayedScrollListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.fragment.refreshMessages("his_oldmessage");
        // stopRefresh comes after the load call, so the indicator closes once refreshMessages
        // returns.
        listener.fragment.chatListView.stopRefresh();
    }
}
