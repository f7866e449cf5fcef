package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;

class GroupOptionClickListener implements ActionSheetListener {

    final ContentPadFragment fragment;

    final String newName;

    GroupOptionClickListener(final ContentPadFragment fragment, final String newName){
        this.fragment = fragment;
        this.newName = newName;
    }

    @Override
    public void onOptionSelected(int index) {
        ChannelDbManager channelDb = ChannelDbManager.getInstance();
        if(index == 0){
            channelDb.deleteContents(fragment.channelCode, newName);
            fragment.sendNewChannelBroadcast();
            fragment.adapter.setContentList(fragment.loadContents(fragment.channelCode));
            channelDb.refreshLatestContent(fragment.channelCode);
        }else if(index == 1){
            channelDb.deleteContents(fragment.channelCode, null);
            fragment.sendNewChannelBroadcast();
            fragment.adapter.setContentList(fragment.loadContents(fragment.channelCode));
            channelDb.refreshLatestContent(fragment.channelCode);
        }
        // The menu is dismissed for every index, including ones with no action.
        fragment.popupMenu.dismiss();
    }
}
