/*
 * Dispatches contactManager replies for the personal info screen on the handler's thread, keyed by
 * msg.what. Replies to adding or cancelling a contact show toasts and enable commonCheckToggle
 * again, which ContactCheckChangeListener disables before each request. Replies to deleting a
 * friend or accepting one show a toast and may close the screen with a result. The detail-load
 * reply (1107) uses the loaded record and the launching intent's flags to choose one of three
 * outcomes: show the page, fall back to the record in the intent, or show a no-permission dialog.
 * loadIntentData, bindData and setListeners run, in that order, only when the screen is not
 * rejected.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

// 个人详细信息处理类
class PersonalInfoHandler extends Handler {
    final PersonalInfoActivity activity;

    PersonalInfoHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1054 means the add succeeded; enabling the toggle again lifts the lock set by
            // ContactCheckChangeListener.
            case 1054:
                Toast.makeText(activity, AppUtils.getString2(R.string.contact_common_add_success),
                        Toast.LENGTH_SHORT).show();
                activity.commonCheckToggle.setEnabled(true);
                break;
            // 1056 fetches the contact list for account@ecid again, with the reply going back to
            // messageHandler.
            case 1056:
                activity.contactManager.fetchByName(activity.personInfo.getAccount() + "@"
                        + activity.settingInfo.getEcid(), activity.messageHandler);
                break;

            // 1058 means the cancel succeeded; it unlocks the toggle in the same way as 1054.
            case 1058:
                Toast.makeText(activity, AppUtils.getString2(R.string.contact_common_cancel),
                        Toast.LENGTH_SHORT).show();
                activity.commonCheckToggle.setEnabled(true);
                break;
            // 1059 means the add failed; this case only shows a toast and does not touch the
            // toggle.
            case 1059:
                Toast.makeText(activity, AppUtils.getString2(R.string.contact_common_add_error),
                        Toast.LENGTH_SHORT).show();
                break;

            case 1099:
                // 1099 counts as a successful delete only when obj is non-null. The "delete" event
                // tells EventBus subscribers to refresh before the screen closes, and a null obj
                // does nothing.
                if (msg.obj != null) {
                    Toast.makeText(activity, AppUtils.getString2(R.string.contact_dele_friend_success), Toast.LENGTH_SHORT).show();

                    // 通知刷新
                    EventBus.getDefault().post("delete");

                    activity.finish();
                }
                break;
            case 1100:
                Toast.makeText(activity, AppUtils.getString2(R.string.contact_dele_friend_error),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1101:
                // 1101 needs a non-null obj of type FriendInfo, or the cast throws. The caller
                // receives RESULT_OK with accorreject set to true.
                if (msg.obj != null) {
                    GetMyFriendResponse.FriendInfo friend = (GetMyFriendResponse.FriendInfo) msg.obj;

                    Intent intent = new Intent();
                    intent.putExtra("accorreject", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            case 1102:
                String text = AppUtils.getString2(R.string.contact_reject_friend_error);
                // 1102 appends the optional error string on a new line, giving for example the
                // error text, then "\n", then the server message. The toast uses the application
                // context.
                if (msg.obj != null) {
                    String errInfo = (String) msg.obj;

                    Toast.makeText(activity.getApplicationContext(), text + "\n" + errInfo,
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(activity.getApplicationContext(), text,
                            Toast.LENGTH_SHORT).show();

                }
                break;
            case 1107:// 查看个人详细信息成功
                activity.dismissDialogs();

                // A non-null reply replaces personDetail; a null reply keeps the value the
                // activity already held.
                if (msg.obj != null) {
                    activity.personDetail = (EnterDetailInfo) msg.obj;
                }
                activity.dismissDialogs();

                // An empty result is allowed when the screen was opened as a searched friend
                // (isFriend and isfriendsearch both true) or with accorreject. In that case the
                // record passed in the intent under personDetailInfo is used if nothing was
                // loaded.
                if ((activity.personDetail == null || TextUtils.isEmpty(activity.personDetail.mID))
                        && activity.getIntent() != null
                        && ((activity.getIntent().getBooleanExtra("isFriend", false) &&
                        activity.getIntent().getBooleanExtra("isfriendsearch", false))
                        || activity
                        .getIntent()
                        .getBooleanExtra(
                                "accorreject",
                                false))) {

                    if (activity.personDetail == null) {
                        activity.personDetail = (EnterDetailInfo) activity.getIntent().getSerializableExtra("personDetailInfo");
                    }

                } else if (activity.personDetail == null || TextUtils.isEmpty(activity.personDetail.mID)) {
                    // Any other empty result shows the no-permission dialog, whose OK closes the
                    // screen, and the return skips all binding below.
                    new MessageDialogBuilder(activity).setTitle(
                            AppUtils.getString2(R.string.contact_tip)).
                            setMessage(AppUtils.getString2(R.string.contact_no_permission)).
                            setOkButton(
                                    AppUtils.getString2(R.string.contact_sure),
                                    new FinishDialogListener(this)).
                            create().
                            show();
                    return;
                } else {
                    // A photo URL that differs from photoUrl, ignoring case, starts a refresh. The
                    // IM detail is updated, the contact list is fetched again on refreshHandler,
                    // and a key request is sent with the lowercased account@ecid and "0". The
                    // caller gets result 9527 carrying memberId, photoUrl and im_account.
                    if (activity.personDetail.mPhoto != null
                            && !activity.personDetail.mPhoto.equalsIgnoreCase(activity.photoUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("memberId", activity.personDetail.mID);
                        intent.putExtra("photoUrl", activity.personDetail.mPhoto);
                        intent.putExtra("im_account", activity.personDetail.im_account);
                        ContactUtil.openIMDetail(activity.personDetail.im_account, activity.personDetail);
                        activity.contactManager.fetchByName(activity.personInfo.getAccount() + "@"
                                + activity.settingInfo.getEcid(), activity.refreshHandler);
                        activity.contactManager.requestByKey(activity.messageHandler, activity.personInfo.getAccount().toLowerCase()
                                + "@" + activity.settingInfo.getEcid().toLowerCase(), "0");
                        activity.setResult(9527, intent);
                    }

                    // This runs for every loaded record that has an ID, whether or not the photo
                    // changed.
                    ContactUtil.searchContacts(activity.personDetail.mID, activity.personDetail.mPhoto);
                }

                // Binding runs on both the normal path and the intent-fallback path.
                activity.loadIntentData();
                activity.bindData();
                activity.setListeners();
                break;
            case 1108:// 获取个人详细信息失败
                activity.dismissDialogs();

                String msgText = AppUtils.getString2(R.string.contact_get_info_error);
                // 1108 adds obj after a colon when it is not blank, giving for example the error
                // text, then ":", then the reason. obj must be a String or null for the cast to
                // succeed.
                if (!StringValidator.isBlank((String) msg.obj)) {
                    msgText += (":" + (String) msg.obj);
                }
                activity.dismissDialogs();
                new MessageDialogBuilder(activity).setTitle(
                        AppUtils.getString2(R.string.contact_tip)).
                        setMessage(msgText).
                        setOkButton(AppUtils.getString2(R.string.contact_sure),
                                new ErrorDialogListener(this)).
                        create().
                        show();
                break;

            // Unlisted codes are ignored.
            default:
                break;
        }
    }
}
