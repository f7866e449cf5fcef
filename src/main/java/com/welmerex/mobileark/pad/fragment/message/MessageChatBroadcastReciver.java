/*
 * Turns chat-related broadcasts into actions on one MessageChatPadFragment, reading that
 * fragment's package-visible fields (context, activityInfo, imAccount, msgHandler, adapter,
 * chatListView, mode) directly. New, sent and file-notice broadcasts reload the list through
 * refreshMessages. Delete and resend first look up the stored message and act only when it exists.
 * Progress broadcasts update the row views of one visible message in place, and group broadcasts
 * react only when they match the open group. Actions the filter includes but that have no branch
 * here fall through with no effect.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;

public class MessageChatBroadcastReciver extends
		BroadcastReceiver {

	/**
	 * The chat screen this receiver serves; it is set once and read on every broadcast.
	 */
	final MessageChatPadFragment  fragment;

	 public MessageChatBroadcastReciver(
			 MessageChatPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Each branch matches one action that MessageChatPadFragment.registerReceivers adds to the
		// filter.
		String action = intent.getAction();
		if (action.equals("finish_self_action")) {
			fragment.popBackStackSafe();
		} else if (action.equals("com.fh.im.notice")) {
			// A received message reloads the list, and refreshMessages scrolls to the end only
			// when the last row was already near the bottom.
			fragment.refreshMessages("receiver_newmessage");
		} else if (action.equals("com.fh.file_notice_action")) {
			fragment.refreshMessages("receiver_newmessage");
			String messageid = intent.getStringExtra("messageid");
			if (!TextUtils.isEmpty(messageid)) {
				// The shared map is cleared first, so at most one message ID stays marked
				// afterwards; for example, receiving m2 while m1 was marked leaves only m2.
				ChatAdapter.videoPlaying.clear();
				ChatAdapter.videoPlaying.put(messageid, true);
			}
		} else if (action.equals("com.fh.send_notice_action")) {
			// The user's own sends reload the list and always jump to the last row.
			fragment.refreshMessages("send_newmessage");
		} else if (action.equals("delete_imnotice_action")) {
			String localMessageID = intent.getStringExtra("msgid");
			intent.getStringExtra("attachid");
			// The lookup uses the open chat's group flag together with the message ID.
			YuntxBaseMsg message = ImMessageHelper.findMessage(fragment.context, fragment.activityInfo.isGroup(), localMessageID);

			// Both the ID and the stored message must be present. The call passes the message's
			// session, the ID and code 10, and msgHandler receives the result.
			if (!TextUtils.isEmpty(localMessageID) && message != null) {
				ImMessageHelper.sendMessage(fragment.context,
						message.getSessionid(), localMessageID,
						10,
						fragment.msgHandler);
			}

		} else if (action.equals("resend_imnotice_action")) {
			// needSend only becomes true when the message was found, which keeps message non-null
			// inside the send block below.
			boolean needSend = false;
			String localMessageID = intent.getStringExtra("msgid");
			YuntxBaseMsg message =ImMessageHelper.findMessage(fragment.context, fragment.activityInfo.isGroup(), localMessageID);
			if (!TextUtils.isEmpty(localMessageID) && message != null) {
				needSend = true;
				// Group sessions are re-saved through saveOnline and others through saveOffline,
				// both with 0 and null, before the message is sent again.
				if (ImMessageUtils.isGroupId(message.getSessionid())) {
					ImMessageHelper.saveOnline(fragment.context,
							message.getSessionid(), localMessageID, 0, null);
				} else {
					ImMessageHelper.saveOffline(fragment.context,
							message.getSessionid(), localMessageID, 0, null);
				}
			}

			if (needSend) {
				// The body type selects the resend call. Types 2, 4 and 3 need the local file to
				// still exist and show a missing-file toast when it does not; any other type is
				// resent as text with its user data.
				if (message.getMessagebodytype() == 2) {
					String path = message.getLocalpath();
					File f = new File(path);
					if (f.exists()) {
						ImManager.getInstance().sendImage(fragment.imAccount,
								message.getSessionid(), path, true);
					} else {
						ImUtils.showNoFileToast(fragment.context);
					}
				} else if (message.getMessagebodytype() == 4) {
					String path = message.getLocalpath();
					File f = new File(path);
					if (f.exists()) {
		
						YuntxMessageManager.getInstance();
						YuntxMessageManager.getInstance();
						// The voice message is rebuilt from the session ID and the file name of
						// the local path, not taken from the stored message object.
						YuntxMessageManager.sendVoice(YuntxMessageManager.createVoiceMessage(message.getSessionid(), ImUtils.getFileName(message.getLocalpath())));
					} else {
						ImUtils.showNoFileToast(fragment.context);
					}
				} else if (message.getMessagebodytype() == 3) {

					String path = message.getLocalpath();
					File f = new File(path);
					if (f.exists()) {
						ImManager.getInstance().sendFile(fragment.imAccount, message.getSessionid(), message.getLocalpath());
					} else {
						ImUtils.showNoFileToast(fragment.context);
					}
				} else {
					ImManager.getInstance().sendText(fragment.imAccount,
							message.getSessionid(), message.getText(),
							message.getUserdata());
				}
			}

		} else if (action.equals("im_groupdisdeldis")) {
			String group_Id_Dis = intent.getStringExtra("groupid");
			// Only the group that is currently open gets the not-a-member dialog.
			if (fragment.activityInfo.getGroupID().equals(group_Id_Dis)) {// 判断是不是群聊中的该群
				ImUtils.showNotMemberDialog(fragment.activity, fragment.selfRef);
			}

		} else if (action.equals("refresh_progress_action")) {
			String messageid = intent.getStringExtra("messageid");
			// Missing extras default to 0 progress and false flags.
			float progress = intent.getFloatExtra("progress", 0.0f);
			boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
			boolean isComplete = intent.getBooleanExtra("isComplete", false);
			boolean issend = intent.getBooleanExtra("issend", false);
			LogUtil.info(MessageChatPadFragment.TAG, "===========  "
					+ messageid + "   " + progress + "   " + isSuccess + "   "
					+ issend + "  ===========");
			if (fragment.mode == 0) {
				// Converts the adapter position into a child index among the visible rows; for
				// example, position 12 with first visible 10 gives child 3. A row that is off
				// screen gives null and is skipped.
				int visiblePosition = fragment.adapter
						.findPositionById(messageid)
						- fragment.chatListView.getFirstVisiblePosition() + 1;
				View view = fragment.chatListView.getChildAt(visiblePosition);
				LogUtil.info("position", String.valueOf(visiblePosition));
				if (view != null) {
					ProgressBar pb = (ProgressBar) view
							.findViewById(R.id.pb_message_loading);
					RoundProgressBar rpbShortVideo = (RoundProgressBar) view
							.findViewById(R.id.mobark_short_video_progress);
					if (pb != null) {
						pb.setProgress((int) progress);
						if(pb.getVisibility()==View.GONE){
							pb.setVisibility(View.VISIBLE);
						}
					}
					if (rpbShortVideo != null && rpbShortVideo.getVisibility()==View.VISIBLE) {
						// The short-video ring stops at 97 once progress reaches 100 or more; for
						// example, 100 shows 97 and 45 shows 45.
						if ((int) progress >= 100) {
							rpbShortVideo.setProgress(97);
						}else {
							rpbShortVideo.setProgress((int) progress);

						}
				
					}

					TextView stateTv = (TextView) view
							.findViewById(R.id.tv_message_file_state);
					if (stateTv != null) {
						if (issend) {
							stateTv.setText(AppUtils.getString2(R.string.im_chatmessage_fileissending));
						} else {
							stateTv.setText(AppUtils.getString2(R.string.im_chatmessage_fileisdowning));
						}
					}

					TextView tv = (TextView) view.findViewById(R.id.tv_message_progress);
					if (tv != null) {
						if (tv.getVisibility()==View.GONE) {
							tv.setVisibility(View.VISIBLE);
						}
						// The raw float is shown, so a progress of 45 appears as 45.0%.
						tv.setText(progress + "%");
					}
				}
			}

		} else if (action.equals("im_groupname_change")) {

			String groupname = intent.getStringExtra("groupname");
			String groupid = intent.getStringExtra("groupid");
			// Requires a non-blank name and an open group ID that ends with the given ID; only
			// then are both the title and the stored name changed.
			if(StringValidator.allNotBlank(new String[] { groupname })&&fragment.activityInfo.getGroupID().endsWith(groupid)){
				fragment.setMainTitle(groupname);
				fragment.activityInfo.setUserOrGroupName(groupname);
			}
		}
	}
}
