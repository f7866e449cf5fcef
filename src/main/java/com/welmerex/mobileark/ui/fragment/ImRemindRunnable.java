package com.welmerex.mobileark.ui.fragment;

import android.os.Message;

import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.iminfo.UploadItem;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.ImUtils;

import java.util.ArrayList;

/**
 * Works out whether anything is pending and posts the result to dataHandler.
 */
class ImRemindRunnable
  implements Runnable
{
  final IMFragment fragment;

  ImRemindRunnable(IMFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    UploadItem item = new UploadItem();
    // Channel and IM unread counts matter only when their module is in the menu. Otherwise they
    // count as false.
    boolean hasChannelUnread = MenuUtils.containsModule(this.fragment.mActivity, "mrs") ? ChannelDbManager.getInstance().hasUnread() : false;
    boolean hasConversations = MenuUtils.containsModule(this.fragment.mActivity, "im") ? ImUtils.hasConversations(this.fragment.mActivity) : false;
    boolean hasPushUnread = PushMessageDao.getInstance(this.fragment.mActivity).hasUnread();
    int remindCount = 0;
    // Only events with eventtype "0" add to the reminder count.
    for (RemindEventInfo info : (ArrayList<RemindEventInfo>) RemindStore.getInstance().getAllEvents())
    {
      if ("0".equals(info.eventtype)) {
        remindCount++;
      }
    }
    // true only when nothing is pending anywhere
    item.enabled = !hasChannelUnread && !hasConversations && !hasPushUnread && remindCount <= 0;
    Message message = new Message();
    // The result is posted as what 9 so that dataHandler processes it on its own thread.
    message.what = 9;
    message.obj = item;
    this.fragment.dataHandler.sendMessage(message);
  }
}
