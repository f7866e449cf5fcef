package com.welmerex.mobileark.manager;

import com.welmerex.mcm.DocDownloadItem;

/**
 * onItemCompleted follows onItemUpdated once current progress reaches the progress count.
 */
public interface DocDownloadListener {
    
    /**
     * 更新
     * @param item
     */
    public void onItemUpdated(DocDownloadItem item);
    /**
     * 完成
     * @param item
     */
    public void onItemCompleted(DocDownloadItem item);
    /**
     * 数据改变
     */
    public void onDataChanged();
}
