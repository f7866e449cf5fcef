package com.welmerex.rtc.service.store.impl;

/**
 * Ordinals serve as Message.what values; append new codes to keep existing ones stable.
 */
enum NotifierDelayCode
  {
         notifyNewMsg, notifyDialogChanged, notifyOnlineStatusChanged, notifyMsgReadedChanged, notifyGroupChanged
  }
