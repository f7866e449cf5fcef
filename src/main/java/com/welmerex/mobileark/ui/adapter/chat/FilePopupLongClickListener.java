/*
 * Shows the forward popup menu for a file message on long press, with FilePopupMenuCallback acting
 * on the chosen item.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class  FilePopupLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;

    FilePopupLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean isResend = false;
        boolean isShowTransit = false;
        boolean isDelete = false;

        if (message.getMessagestate() == 0 ||
                message.getMessagestate() == 2) {
            isResend = false;
        }
        int widthparent = view.getWidth();//了解下其本来的宽高
        // The callback is set before the menu is shown, so a selection is routed back to this
        // listener's adapter and message.
        adapter.popupMenu.setMenuListener(new FilePopupMenuCallback(this));
        adapter.popupMenu.showForwardMenu(view, widthparent, isResend,
                isShowTransit, isDelete);
        // Returning false reports the long press as not consumed, so the view may still treat the
        // touch as a click.
        return false;
    }
}
