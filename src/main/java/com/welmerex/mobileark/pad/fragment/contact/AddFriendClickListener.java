/*
 * Opens the add-friend pane from the friend-verify pane. It passes along the person's detail and
 * the verification message exactly as typed at click time.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final FriendVerifyFragmentPad pad;

    AddFriendClickListener(FriendVerifyFragmentPad pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        AddFriendFragmentPad detailFragment = new AddFriendFragmentPad();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personDetailInfo", pad.personDetailInfo);
        bundle.putString("checkmsg", pad.addMessageEdit.getText().toString());
        detailFragment.setArguments(bundle);
        // The verify pane is the callback, so the add-friend result returns to it.
        detailFragment.setCallback(pad);
        pad.showDetailFragment(detailFragment);
    }
}
