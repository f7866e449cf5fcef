/*
 * Receives the outcome of the file transfer that ChatMessageHelper.downloadFile starts through
 * StoreManager, and holds the record, its display message and the file details. The five-argument
 * onSent writes progress to the database and sends a broadcast. The four-argument onSent gets the
 * final code, with 200 meaning success, and passes the display message to MessageSender with the
 * result. After a successful one-to-one download, a plain file makes ImManager send the sender a
 * text naming the file, while a small video is marked as playing and reported through
 * notifyIfEnabled.
 */
package com.welmerex.im.message;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.rtc.service.store.SendCallback;
import com.welmerex.rtc.service.store.model.content.FileContent;
import com.gzcentaline.mcoaark.R;

final class FileDownloadCallback implements SendCallback {
	final ChatMessage chatMsg;
	final YuntxBaseMsg message;
	final FileContent fileInfo;
	
	FileDownloadCallback(ChatMessage param, YuntxBaseMsg message, FileContent fileInfo) {
		this.chatMsg = param;
		this.message = message;
		this.fileInfo = fileInfo;
	}

	@Override
	public void onSent(int resCode, String reason, String fileId, long fileSize) {
		if(resCode == 200)
		{
			// For group messages, only this message id remains in ChatAdapter.videoPlaying.
			if(ChatMessageHelper.isValidId(chatMsg.group)) {
				ChatAdapter.videoPlaying.clear();
				ChatAdapter.videoPlaying.put(chatMsg.msgId + "", true);
			}
			MessageSender.getInstance().sendChatMessage(message, 
					ChatMessageHelper.isValidId(chatMsg.group), true);
			String smallVideoContent = ImMessageUtils.getSmallVideoThumb(chatMsg.userData);
			// Only one-to-one downloads send a receipt or mark the video; group downloads stop
			// after MessageSender.
			if(!ChatMessageHelper.isValidId(chatMsg.group)) {
				if(TextUtils.isEmpty(smallVideoContent)) {
					ImManager.getInstance().sendText(ContactConfig.lastModified,
							chatMsg.sender + "", 
							AppUtils.getString2(R.string.im_message_anotherreceivedfile) + "\"" + fileInfo.fileName + "\"",
							ImMessageUtils.buildPromptJson("0", chatMsg.userData, false));
				} else {
					if(!TextUtils.isEmpty(chatMsg.msgId + "")) {
						ChatAdapter.videoPlaying.clear();
						ChatAdapter.videoPlaying.put(chatMsg.msgId + "", true);
						ChatMessageHelper.notifyIfEnabled(chatMsg.sender + "", chatMsg.msgId + "");
					}
				}
			}
		} else { // Download failed
			MessageSender.getInstance().sendChatMessage(message,
					ChatMessageHelper.isValidId(chatMsg.group), false);
		}
	}

	@Override
	public void onSent(String request, String responseId, String filePath, long total, long progress) {
		// The percent is an integer and truncated, e.g. progress 250 of total 1000 gives 25; total
		// must not be zero, since long division by zero throws.
		ImDataManager.getInstance(Global.getInstance().getContext()).updateMediaProgress(chatMsg.msgId + "",
				100L * progress / total, 1, 0, null);
		Intent progressIntent = new Intent();
		progressIntent.setAction("refresh_progress_action");
		// issend false tells receivers of the broadcast that this is a download.
		progressIntent.putExtra("issend", false);
		progressIntent.putExtra("messageid", chatMsg.msgId + "");
		progressIntent.putExtra("isComplete", false);
		progressIntent.putExtra("progress", (float) (100L * progress / total));
		Global.getInstance().getContext().sendBroadcast(progressIntent);
	}
}
