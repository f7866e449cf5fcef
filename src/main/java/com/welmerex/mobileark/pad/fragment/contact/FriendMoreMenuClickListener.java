/*
 * Builds a new popup on each click with three items in this order: move friend, delete friend,
 * chat. It drops the popup down under the card's right title. The move and delete listeners keep
 * this object as their owner and reach the card through it. The chat item calls the card's
 * openChat directly.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Opens a menu with chat, move-friend and delete-friend items below the right title.
 */
class FriendMoreMenuClickListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    FriendMoreMenuClickListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is built from the card's activity, so it exists only while that activity does.
        PopupWindowBuilder dialog = new PopupWindowBuilder(this.fragment.activity);
        dialog.setTitle("")
                .addItem(
                        AppUtils.getString2(R.string.mobark_remove_friend_text),
                        new MoveFriendClickListener(this))
                .addItem(
                        AppUtils.getString2(R.string.mobark_dele_friend_text),
                        new DeleteFriendClickListener(this))
                // The card's way to the chat, listed first.
                .addItem(
                        AppUtils.getString2(R.string.im_chatmessage),
                        new ChoiceCallback() {
                            @Override
                            public void onChoose(View item) {
                                fragment.openChat();
                            }
                        })
                .create(1)
                .showAsDropDown(
                        this.fragment.rightTitle,
                        KeyboardUtils
                                .getScreenWidth(this.fragment.activity) / 4,
                        0);
    }
}
