/*
 * Reacts on the main thread to the outcome of accepting a friend request for a
 * NewFriendsPadFragment. Message 1101 carries the accepted FriendInfo: a success toast is shown,
 * the requester's details are fetched by login id through ContactSyncManager, and the fragment's
 * right-hand layout is reselected. Message 1102 reports failure, showing the error text attached
 * to the message when there is one and a stored failure string otherwise.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.gzcentaline.mcoaark.R;

class AddFriendHandler extends Handler {
    /**
     * Owning fragment; its activity field gives the application context for every toast, and its
     * resources supply the strings.
     */
    final NewFriendsPadFragment fragment;

    AddFriendHandler(NewFriendsPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1101:
                // A success message with no attached FriendInfo does nothing at all, not even the
                // toast.
                if (msg.obj != null) {
                    GetMyFriendResponse.FriendInfo friendInfo = (GetMyFriendResponse.FriendInfo) msg.obj;
                    Toast.makeText(
                            fragment.activity.getApplicationContext(),
                            fragment.getResources().getString(
                                    R.string.mobark_add_friend_accept_succes_text),
                            Toast.LENGTH_SHORT).show();

                    ContactSyncManager.getInstance().getEnterDetailByName(friendInfo.reqloginid);

                    fragment.selectRightLayout();

                }
                break;
            case 1102:
                if (msg.obj != null) {
                    String errMsg = (String) msg.obj;
                    Toast.makeText(fragment.activity.getApplicationContext(),
                            errMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            fragment.activity.getApplicationContext(),
                            fragment.getResources().getString(R.string.mobark_add_friend_accept_fail_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
