package com.welmerex.rtc.service.store.impl;

/**
 * Delayed-work codes for the service; processMsgs has ordinal 0.
 */
enum IMStoreDelayCode
  {
         processMsgs
  }
