/*
 * Receives the outcome of the image upload started by ChatMessageHelper.sendImage. onFailure gets
 * the result code, with 200 meaning success. Either way the record is rebuilt with buildMessage
 * type 1 and passed to MessageSender with the matching flag, and on success a thumbnail is saved
 * from the session image directory. onFailureMessage reports upload progress to the database and
 * as a broadcast.
 */
package com.welmerex.im.message;

import android.content.Intent;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.rtc.service.store.FailureListener;
import com.welmerex.rtc.service.store.model.content.ContentTypes;
import com.welmerex.rtc.service.store.model.content.ImageContent;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.mobileark.model.Global;

final class ImageSendCallback implements FailureListener {
	
	final ChatMessage chatMsg;
	
	ImageSendCallback(ChatMessage param) {
		this.chatMsg = param;
	}
	
	@Override
	public void onFailure(int resCode, String reason) {
		if (resCode == 200) {
			MessageSender.getInstance().sendChatMessage(ChatMessageHelper.buildMessage(chatMsg, 1), 
					ChatMessageHelper.isValidId(chatMsg.group), true);
			ImageContent image = ContentTypes.getImageContent(chatMsg);
			String imagePath = ImUtils.getImageDir(ChatMessageHelper.getSessionId(chatMsg)) + image.fileName;
			ImMessageUtils.saveImageThumbnail(imagePath, ChatMessageHelper.getSessionId(chatMsg));
		} else {
			MessageSender.getInstance().sendChatMessage(ChatMessageHelper.buildMessage(chatMsg, 1), 
					ChatMessageHelper.isValidId(chatMsg.group), false);
		}
	}

	@Override
	public void onFailureMessage(ChatMessage jMessage, String requestId, long total, long current) {
		// The percent is a float, e.g. 512 of 2048 gives 25.0, and the same value goes to the
		// database and the broadcast with issend true.
		ImDataManager.getInstance(Global.getInstance().getContext()).updateMediaProgress(jMessage.msgId + "",
				current * 100.0F / total, 1, 0, null);
		Intent progressIntent = new Intent();
		progressIntent.setAction("refresh_progress_action");
		progressIntent.putExtra("issend", true);
		progressIntent.putExtra("messageid", jMessage.msgId + "");
		progressIntent.putExtra("isComplete", false);
		progressIntent.putExtra("progress", current * 100.0F / total);
		Global.getInstance().getContext().sendBroadcast(progressIntent);
	}
}
