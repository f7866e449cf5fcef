/*
 * Handles the chat broadcasts that MessageChatActivity registers it for, branching on the intent
 * action and calling back into the activity it was built with. Arriving messages, finished files
 * and own sends reload the list. Delete and resend act on a stored message found by id. Login and
 * network actions toggle the note bar, progress actions redraw one row, and dissolution and rename
 * actions compare against the open chat's group id. It reads activity fields such as chatInfo,
 * imAccount, sessionId and handler13 directly, so these must be set by the time a broadcast
 * arrives.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;

// 聊天信息-广播
public class MessageChatBroadcastReciver extends BroadcastReceiver {
    final MessageChatActivity activity;

    public MessageChatBroadcastReciver(MessageChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("BroadcastReceiver", "********===========" + action);
        // Arriving messages and finished file transfers reload the newest rows without moving the
        // selection. Own sends reload and jump to the last row.
        if (action.equals("com.fh.im.notice")) {

            MessageChatActivity.loadMessagesByType(activity, "receiver_newmessage");

        } else if (action.equals("com.fh.file_notice_action")) {// 文件接收完毕

            MessageChatActivity.loadMessagesByType(activity, "receiver_newmessage");

            String addressIds = intent.getStringExtra("messageid");

        } else if (action.equals("com.fh.send_notice_action")) {// 显示自己发送的信息，图片
            MessageChatActivity.loadMessagesByType(activity, "send_newmessage");

        } else if (action.equals("delete_imnotice_action")) {// 撤销重发撤销
            // The message is looked up in the group or single store according to
            // chatInfo.isGroup(). With a non-empty id and a match, ImMessageHelper.sendMessage is
            // called with 2 and handler13, and then NoticeBroadcastThread starts.
            String messageId = intent
                    .getStringExtra("msgid");

            String ackId = intent
                    .getStringExtra("attachid");
            YuntxBaseMsg yuntxMsg = ImMessageHelper
                    .findMessage(activity.getApplicationContext(), activity.chatInfo.isGroup(), messageId);
            if (!TextUtils.isEmpty(messageId) && yuntxMsg != null) {
                ImMessageHelper
                        .sendMessage(activity.getApplicationContext(), yuntxMsg.getSessionid(), messageId, 2,
                        activity.handler13);
                new NoticeBroadcastThread(this, context).start();
            }

        } else if (action.equals("resend_imnotice_action")) {// 撤销重发重发
            String messageId = intent
                    .getStringExtra("msgid");
            // The stored copy is saved again first, with saveOnline for group session ids and
            // saveOffline otherwise. An empty msgid keeps id at 0, and only a positive id leads to
            // a resend.
            YuntxBaseMsg yuntxMsg = ImMessageHelper
                    .findMessage(activity.getApplicationContext(), activity.chatInfo.isGroup(), messageId);
            if (yuntxMsg != null) {
                long id = 0;
                if (!TextUtils.isEmpty(messageId)) {
                    if (ImMessageUtils.isGroupId(yuntxMsg.getSessionid())) {
                        id = ImMessageHelper
                                .saveOnline(activity,
                                        yuntxMsg.getSessionid(), messageId,
                                        0, null);
                    } else {
                        id = ImMessageHelper
                                .saveOffline(activity,
                                        yuntxMsg.getSessionid(), messageId,
                                        0, null);
                    }
                }

                if (id > 0) {

                    // The resend is chosen by body type. Type 2 goes through sendImage with the
                    // last flag true, 4 rebuilds a voice message from the file name, 3 uses
                    // sendFile, and 13 uses sendVideo with the thumbnail taken from userdata. Any
                    // other type is sent again as text with its userdata. A missing local file
                    // shows a toast instead.
                    if (yuntxMsg.getMessagebodytype() == 2) {// 图片
                        String filePath = yuntxMsg.getLocalpath();
                        File fileImg = new File(filePath);
                        if (fileImg.exists()) {
                            ImManager.getInstance()
                                    .sendImage(
                                            activity.imAccount,
                                            yuntxMsg.getSessionid(),
                                            filePath,
                                            true);
                        } else {
                            ImUtils.showNoFileToast(activity.getBaseContext());
                        }
                    } else if (yuntxMsg.getMessagebodytype() == 4) {// 语音
                        String filePath = yuntxMsg.getLocalpath();
                        File fileAudio = new File(filePath);
                        if (fileAudio.exists()) {
                            YuntxMessageManager
                                    .getInstance();
                            YuntxMessageManager
                                    .getInstance();
                            YuntxMessageManager
                                    .sendVoice(
                                            YuntxMessageManager
                                                    .createVoiceMessage(
                                                            yuntxMsg.getSessionid(),
                                                            ImUtils.getFileName((yuntxMsg
                                                                    .getLocalpath()))));
                        } else {
                            ImUtils.showNoFileToast(activity.getBaseContext());
                        }
                    } else if (yuntxMsg.getMessagebodytype() == 3) {// 其他类型文件
                        String filePath = yuntxMsg.getLocalpath();
                        File fileOthers = new File(filePath);
                        if (fileOthers.exists()) {
                            ImManager.getInstance()
                                    .sendFile(
                                            activity.imAccount,
                                            yuntxMsg.getSessionid(),
                                            yuntxMsg.getLocalpath());
                        } else {
                            ImUtils.showNoFileToast(activity.getBaseContext());
                        }
                    } else if (yuntxMsg.getMessagebodytype() == 13) {// 短视频
                        String filePath = yuntxMsg.getLocalpath();
                        String thumbpath = ImMessageUtils
                                .getSmallVideoThumb(yuntxMsg
                                        .getUserdata());
                        String fileSmallvideo = yuntxMsg.getLocalpath();

                        if (new File(fileSmallvideo).exists()) {// 短视频
                            ImManager
                                    .getInstance()
                                    .sendVideo(
                                            activity.imAccount,
                                            activity.sessionId,
                                            filePath,
                                            thumbpath);
                        } else {
                            ImUtils.showNoFileToast(activity.getBaseContext());
                        }
                    } else {// 文本
                        ImManager
                                .getInstance()
                                .sendText(
                                        activity.imAccount,
                                        yuntxMsg.getSessionid(),
                                        yuntxMsg.getText(),
                                        yuntxMsg.getUserdata());
                    }

                }
            }

        } else if (action.equals("is_LogedOutByOther")) {// 被别人踢走
            // Being logged out elsewhere is the one action here that shows the re-login button.
            activity.showNote(
                    true, context.getApplicationContext().getString(
                    R.string.im_isloginedbyother_reminder), true);

        } else if (action.equals("im_isloginedfailed")) {// 登陆失败
            // While YuntxFlags.enabledC is set, the network text is shown instead of the login
            // failure text, matching the order in refreshConnectionState.
            if (!YuntxFlags.enabledC) {
                activity.showNote(
                        true, context.getApplicationContext()
                                .getString(
                                        R.string.im_isloginedfailed_reminder), false);
            } else {
                // 网络断开
                activity.showNote(true, context.getApplicationContext()
                        .getString(R.string.im_isnetbroken), false);
            }

        } else if (action.equals("im_isloginsuccessed")) {// 登陆成功
            // A successful login hides the note and passes the activity's current message list to
            // ImUtils.processList.
            activity.showNote(false,
                    "", false);
            ImUtils.processList(
                    activity.messages, activity.getApplicationContext());

        } else if (action.equals("im_isnetbroken")) {// 网络断开
            activity.showNote(true, context.getApplicationContext()
                    .getString(R.string.im_isnetbroken), false);

        } else if (action.equals("im_isnetconnect")) {// 网络连上
            activity.showNote(false,
                    "", false);

        } else if (action
                .equals("update_syscontacts_action")) {// 通讯录更新了，不处理

        } else if (action.equals("im_groupdisdeldis")) {// 该群被解散
            String groupId = intent.getStringExtra("groupid");
            // Only the dissolution of the open group shows the not-member dialog. The cast null
            // selects the overload that takes MessageChatPadFragment.
            if (activity.chatInfo.getGroupID().equals(groupId)) {
                ImUtils.showNotMemberDialog(context, (MessageChatPadFragment) null);
            }
        } else if (action
                .equals("refresh_progress_action")) {// 文件发送接收进度条
            // Missing extras default to 0 and false. A set audiolength makes updateListItem show
            // that text instead of progress bars.
            String lid = intent
                    .getStringExtra("messageid");// 消息id
            float progress = intent.getFloatExtra("progress", 0);// 文件发送接收进度
            boolean isSuccess = intent.getBooleanExtra(
                    "isSuccess", false);// 是否成功
            boolean isComplete = intent.getBooleanExtra(
                    "isComplete", false);// 是否完成
            boolean issend = intent.getBooleanExtra("issend",
                    false);// 接收还是发送
            String audiolength = intent
                    .getStringExtra("audiolength");// 语音消息长度
            LogUtil.info(MessageChatActivity.TAG, "===========  " + lid + "   " + progress
                    + "   " + isSuccess + "   " + issend + "  ===========");
            activity.updateListItem(lid, progress, isSuccess, issend,
                    audiolength, issend);

        } else if (action.equals("im_groupname_change")) {// 群名字修改了（刷新界面）
            String groupname = intent.getStringExtra("groupname");
            String groupid = intent.getStringExtra("groupid");
            // A rename applies when the new name is non-empty and the open group's id ends with
            // the broadcast id. The title and chatInfo then take the new name.
            if (StringUtils
                    .isNotEmpty(groupname) && activity.chatInfo.getGroupID().endsWith(groupid)) {
                activity.mainTitle.setText(groupname);
                activity.chatInfo.setUserOrGroupName(groupname);
            }
        }
    }
}
