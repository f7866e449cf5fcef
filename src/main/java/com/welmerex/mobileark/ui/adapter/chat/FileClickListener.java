/*
 * Shares a file message's link when tapped, reading the link and its source from the file info
 * map. Both values are cast to String, so a non-String value throws, and a missing key passes null
 * through.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;

import java.util.Map;

class FileClickListener implements View.OnClickListener {
    
    final ChatAdapter adapter;
    
    final Map fileInfo;
    
    FileClickListener(ChatAdapter adapter, Map fileInfo) {
        this.adapter = adapter;
        this.fileInfo = fileInfo;
    }
    
    @Override
    public void onClick(View v) {
        DocumentTransferHelper.shareLink(adapter.context, null, (String) fileInfo.get("fileUrl"),
                (String) fileInfo.get("fileFrom"));
    }
    
}
