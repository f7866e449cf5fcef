/*
 * Holds an LruCache for the service, capped at 4096 entries under default sizing.
 */
package com.welmerex.rtc.service.store.impl;

import android.support.v4.util.LruCache;

/**
 * 媒体信息缓存
 */
public class MediaCache {
    LruCache cache = new LruCache(4096);
    IMStoreServiceImpl service;

    MediaCache(IMStoreServiceImpl service){
        this.service = service;
    }
}
