/*
 * Opens a received file when tapped if its download status is 2 and the file is still at its local
 * path. Otherwise it asks, through ImUtils.showDownloadConfirm, whether to download it.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;

import java.io.File;

class ReceiveFileClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;

    ReceiveFileClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        message.getFilename();
        String localPath = message.getLocalpath();//本地路径
        if (message.getMediadownloadstatus() ==
                2) {//文件已经被下载
            File file = new File(localPath);
            // A file that was downloaded but later removed from disk falls back to the same
            // download prompt.
            if (file.exists()) {
                AppUtils.openFile(file);
            } else {
                ImUtils.showDownloadConfirm(adapter.context, message);
            }

        } else {
            ImUtils.showDownloadConfirm(adapter.context, message);
        }
    }
}
