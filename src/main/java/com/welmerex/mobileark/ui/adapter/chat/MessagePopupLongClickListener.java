/*
 * Shows the download popup menu for a message on long press, with MessagePopupMenuCallback
 * handling the choice.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MessagePopupLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;

    MessagePopupLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean visib_share = false;
        boolean visib_delete = false;
        boolean visib_trans = false;
        boolean isFavoriteVisi = false;

        //是否下载完成
        int messageStatus=message.getMediadownloadstatus();
        // Only the favorite flag can become true, and only for download status 2; the other three
        // flags stay false.
        if(messageStatus==2){
            isFavoriteVisi=true;
        }

        int widthparent = view.getWidth();//了解下其本来的宽高
        adapter.popupMenu.setMenuListener(new MessagePopupMenuCallback(this));
        adapter.popupMenu.showDownloadMenu(view, widthparent, isFavoriteVisi, visib_share, visib_trans, visib_delete);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
