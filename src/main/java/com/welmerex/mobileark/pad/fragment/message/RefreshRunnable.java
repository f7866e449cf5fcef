package com.welmerex.mobileark.pad.fragment.message;

/**
 * Wraps refreshGroupNotice so it can be posted and run later.
 */
class RefreshRunnable
    implements Runnable
{

    final MessageChatPadFragment fragment;

    RefreshRunnable(MessageChatPadFragment messagechatpadfragment)
    {
        fragment = messagechatpadfragment;
    }

    @Override
    public void run()
    {
        fragment.refreshGroupNotice();
    }
}
