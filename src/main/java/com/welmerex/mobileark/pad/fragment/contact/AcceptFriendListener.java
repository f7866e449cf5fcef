/*
 * Opens the add-friend pane in accept-or-reject mode when clicked. It takes the friend id and type
 * id from the personal-info card's own arguments and the username from the card's loaded
 * detailInfo.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.view.View;

class AcceptFriendListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    AcceptFriendListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AddFriendFragmentPad addFriendFragment = new AddFriendFragmentPad();
        Bundle bundle = new Bundle();
        bundle.putBoolean("accorreject", true);
        bundle.putString("friendid", fragment.getArguments().getString("friendid"));
        bundle.putString("accorrejectusername", fragment.detailInfo.username);
        bundle.putString("typeid", fragment.getArguments().getString("typeid"));
        addFriendFragment.setArguments(bundle);
        // The card is the callback, so the add-friend pane reports its result back to the card
        // that opened it.
        addFriendFragment.setCallback(fragment);
        fragment.showDetailFragment(addFriendFragment);
    }
}
