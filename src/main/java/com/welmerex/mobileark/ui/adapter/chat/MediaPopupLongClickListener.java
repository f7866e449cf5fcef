/*
 * Picks the popup menu for a media message on long press: the download menu when the download
 * status is 2, otherwise the simple menu. MediaPopupMenuCallback handles the choice.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MediaPopupLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;

    MediaPopupLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        // 下载成功之后显示更多菜单项
        boolean isSucess = (message.getMediadownloadstatus() == 2);

        int widthparent = v.getWidth();//了解下其本来的宽高
        adapter.popupMenu.setMenuListener(new MediaPopupMenuCallback(this));

        // Only the first flag of the download menu is true, and the simple menu gets both of its
        // flags false.
        if (isSucess) {
            adapter.popupMenu.showDownloadMenu(v, widthparent, true, false, false, false);
        } else {
            adapter.popupMenu.showSimpleMenu(v, widthparent, false, false);
        }
        return false;
    }
}
