/*
 * Turns request results into UI changes on the personal-info card. It runs on the looper thread it
 * was created on. Codes 1099 and 1100 answer a delete-friend request, 1101 and 1102 a friend
 * reply, and 1107 and 1108 a detail fetch; any other code is ignored. A successful delete or reply
 * closes the card with popBackStackSafe. A detail result replaces the card's detailInfo before the
 * card is loaded and its listeners are bound.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class PersonalInfoMessageHandler extends Handler {
    final PersonalInfoPadFragment fragment;

    PersonalInfoMessageHandler(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bd = null;
        switch (msg.what) {
            case 1099:
                // A null payload means no toast, and the card stays open.
                if (msg.obj != null) {
                    Toast.makeText(
                                    fragment.activity.getApplicationContext(),
                                    AppUtils.getString2(R.string.contact_dele_friend_success),
                                    Toast.LENGTH_SHORT).show();
                    fragment.popBackStackSafe();
                }
            break;
            case 1100:
                // Failure shows the error toast whatever the payload is.
                Toast.makeText(fragment.activity
                        .getApplicationContext(), AppUtils
                        .getString2(R.string.contact_dele_friend_error),
                        Toast.LENGTH_SHORT).show();
            break;
            case 1101:
                if (msg.obj != null) {
                    GetMyFriendResponse.FriendInfo info = ((GetMyFriendResponse.FriendInfo) msg.obj);
                    // Dispatches a bundle with only accorreject set to true, then closes the card.
                    // The payload only has to be non-null.
                    bd = new Bundle();
                    bd.putBoolean("accorreject", true);
                    fragment.dispatchBundle(bd);
                    fragment.popBackStackSafe();
                }
            break;
            case 1102:
                if (msg.obj != null) {
                    // A non-null payload must be a String, or the cast throws. It is added on a
                    // new line after the fixed reject error text.
                    String error = (String) msg.obj;
                    Toast.makeText(fragment.activity
                            .getApplicationContext(),
                            AppUtils.getString2(R.string.contact_reject_friend_error) + "\n" + error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.activity
                            .getApplicationContext(), AppUtils
                            .getString2(R.string.contact_reject_friend_error),
                            Toast.LENGTH_SHORT).show();
                }
            break;
            case 1107:
                // dismissDialogs runs both here and again after the permission check below.
                fragment.dismissDialogs();
                EnterDetailInfo detail = (EnterDetailInfo) msg.obj;
                // A null payload keeps the detailInfo already on the card, so the checks below act
                // on the earlier result.
                if (detail != null) { // 界面详情信息
                    fragment.detailInfo = detail;
                }
                // Only a detail that has a photo url is passed to openPadIMDetail, keyed by its IM
                // account.
                if (fragment.detailInfo != null && fragment.detailInfo.mPhoto != null) {
                    ContactUtil.openPadIMDetail(fragment.detailInfo.im_account,
                            fragment.detailInfo);
                }
                // 如果头像有变化，就需要更新联系人列表的头像
                // If the avatar changes, you need to update the Contact List
                // Avatar
                if (fragment.detailInfo != null && fragment.detailInfo.mPhoto != null
                        && !fragment.detailInfo.mPhoto
                                .equalsIgnoreCase(fragment.photoUrl)) {
                    // This runs only when the photo url differs from photoUrl, ignoring case. For
                    // example, a null photoUrl always counts as a change, because
                    // equalsIgnoreCase(null) returns false.
                    bd = new Bundle();
                    bd.putSerializable("personDetailInfo", fragment.detailInfo);
                    bd.putBoolean("photoChange", true);
                    fragment.dispatchBundle(bd);
                    // The contact list index gets the contact id and the new url. The own-profile
                    // fetch uses the account@ecid form and replies to detailHandler.
                    fragment.notifyContactIndex(fragment.detailInfo.mID,
                            fragment.detailInfo.mPhoto);
                    // 更新个人的界面头像
                    // Update the persion's avator
                    fragment.contactManager.fetchByName(fragment.personInfo.getAccount()
                            + "@" + fragment.settingInfo.getEcid(), fragment.detailHandler);
                }
                // An empty mID is treated the same as a missing detail. The dialog's OK listener
                // pops the card.
                if (fragment.detailInfo == null || TextUtils.isEmpty(fragment.detailInfo.mID)) {
                    // 没有权限查看联系人
                    // No permission to view related persons.
                    new MessageDialogBuilder(fragment.activity)
                            .setTitle(AppUtils.getString2(R.string.contact_tip))
                            .setMessage(AppUtils.getString2(R.string.contact_no_permission))
                            .setOkButton(
                                    AppUtils.getString2(R.string.contact_sure),
                                    new NoPermissionOkListener(this))
                            .create().show();
                }
                fragment.dismissDialogs();
                // With a detail, detailId takes mID (possibly empty) before loadContactInfo runs.
                // Listeners are bound in both branches.
                if (fragment.detailInfo != null) {
                    fragment.detailId = fragment.detailInfo.mID;
                    fragment.loadContactInfo();
                    fragment.bindListeners();
                } else {
                    fragment.bindListeners();
                }
                break;
            case 1108:
                fragment.dismissDialogs();
                String errorText = AppUtils
                        .getString2(R.string.contact_get_info_error);
                // If the payload text is not blank, it is added after a colon. For example, a
                // payload of timeout gives the fixed error text followed by :timeout.
                if (!StringValidator.isBlank((String) msg.obj)) {
                    errorText += ":" + (String) msg.obj;
                }
                fragment.dismissDialogs();
                // This toast uses LENGTH_LONG and the activity as context, unlike the other toasts
                // here.
                Toast.makeText(fragment.activity, errorText,
                        Toast.LENGTH_LONG).show();
            break;
            default:
                break;
        }
    }
}
