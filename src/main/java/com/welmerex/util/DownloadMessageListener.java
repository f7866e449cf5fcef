/*
 * Receives download callbacks from the ECChatManager SDK for one IM message. On completion it
 * clears the pending-download entry and reports success or failure to MessageSender for image,
 * voice and file messages. For a received one-to-one file that is not a small video, it also sends
 * the sender a notice text. Progress callbacks are throttled in a shared cache and then written to
 * ImDataManager and sent out as a broadcast.
 */
package com.welmerex.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.message.MessageSender;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

final class DownloadMessageListener implements ECChatManager.OnDownloadMessageListener{
	/**
	 * The message given at creation; its id is the key in downloadStatusMap, and its user data is
	 * reused for the notice prompt.
	 */
	final ECMessage message;
	DownloadMessageListener(ECMessage message){
		this.message=message;
	}
	@Override
	public void onDownloadMessageComplete(ECError error, ECMessage msg) {
		// 处理文件下载完成的状态
		// 通知UI更新界面
		
		ImMessageUtils.downloadStatusMap.remove(message.getMsgId());
		LogUtil.debug(ImMessageUtils.TAG, "=================="+"onDownloadMessageComplete"
				+"  "+error.errorCode+"==========="+error.errorMsg +"  =================");
		// Error code 200 counts as success in every branch below; any other code is reported with
		// the success flag set to false.
		if(error != null ){
			if(msg.getType() == ECMessage.Type.IMAGE) {
				if (error.errorCode == 200) {
					ECImageMessageBody msgBody = (ECImageMessageBody) msg.getBody();
					// The thumbnail is saved before success is reported, so listeners see a
					// message whose thumbnail already exists.
					ImMessageUtils.saveImageThumbnail(ImUtils.getImageDir(msg.getSessionId())+msgBody.getFileName(),msg.getSessionId());
					MessageSender.getInstance().sendChatMessage(ImMessageUtils.toYuntxBaseMsg(msg, 1),  ImMessageUtils.isGroupId(msg.getSessionId()), true);
				} else {
					MessageSender.getInstance().sendChatMessage(ImMessageUtils.toYuntxBaseMsg(msg, 1),  ImMessageUtils.isGroupId(msg.getSessionId()), false);
				}
			}
			if(msg.getType() == ECMessage.Type.VOICE) {
				ECVoiceMessageBody voiceMessageBody = (ECVoiceMessageBody) msg.getBody();
				// The local path is quoted before it is stored; the duration passed is 0.
				String fileName = ImMessageUtils.quoteText(voiceMessageBody.getLocalUrl());

				ImDataManager.getInstance(ImMessageUtils.context).updateDuration(msg.getMsgId(), fileName,
						0, null);
				if (error.errorCode == 200) {
					MessageSender.getInstance().sendChatMessage(ImMessageUtils.toYuntxBaseMsg(msg, 1), ImMessageUtils.isGroupId(msg.getSessionId()), true);
				} else {
					MessageSender.getInstance().sendChatMessage(ImMessageUtils.toYuntxBaseMsg(msg, 1), ImMessageUtils.isGroupId(msg.getSessionId()), false);
				}
			}
			if(msg.getType() == ECMessage.Type.FILE) {
				if (error.errorCode == 200) {

					MessageSender.getInstance().sendChatMessage(ImMessageUtils.toYuntxBaseMsg(msg, 1), ImMessageUtils.isGroupId(msg.getSessionId()), true);
					
					String smallVideoThumb = ImMessageUtils.getSmallVideoThumb(msg.getUserData());
					// The notice goes only to one-to-one sessions and only when the user data
					// holds no small-video thumbnail, so group files and small videos send no
					// notice.
					if (!ImMessageUtils.isGroupId(msg.getSessionId())&&TextUtils.isEmpty(smallVideoThumb)) {
						ImManager.getInstance().sendText(
								ContactConfig.lastModified,
								msg.getSessionId(),
								AppUtils.getString2(R.string.im_message_anotherreceivedfile)
										+ "\""
										+ ((ECFileMessageBody)msg.getBody())
												.getFileName() + "\"",ImMessageUtils.buildPromptJson("0",message.getUserData(),false));

					}
				} else {
					MessageSender.getInstance().sendChatMessage(ImMessageUtils.toYuntxBaseMsg(msg, 1), ImMessageUtils.isGroupId(msg.getSessionId()), false);
				}
			}
		}
		// Any completed message with an id replaces the whole videoPlaying map with a single entry
		// for this id.
		if(TextUtils.isEmpty(msg.getMsgId())==false){
			Log.e("refresh","********===========");
			ChatAdapter.videoPlaying.clear();
			ChatAdapter.videoPlaying.put(msg.getMsgId(), true);
		}

	}

	@Override
	public void onProgress(String msgId, int totalByte, int progressByte) {
		// Worked out in integer arithmetic before being widened to float: 150 of 400 bytes gives
		// 15000/400 = 37, stored as 37.0.
		float percentage = progressByte*100/totalByte;
		// The cache keeps the first percentage seen for msgId and is not updated afterwards.
		if(!ImMessageUtils.cache.containsKey(msgId)){
			ImMessageUtils.cache.put(msgId, percentage);
		}else{
			// Throttle: with a cached 10, a value of 12 is skipped (12-5=7 is below 10), 16 goes
			// on (11 is not below 10), and 100 always goes on.
			if( percentage- 5 < ImMessageUtils.cache.get(msgId) && percentage != 100 ){
				return;
			}
		}
		LogUtil.debug(ImMessageUtils.TAG, "=================="+"附件接收百分比"
		+"    "+msgId+"    "+percentage+" =================");
		ImDataManager.getInstance(ImMessageUtils.context).updateMediaProgress(msgId, percentage, 1, 0, null);
		
		// Receivers of "refresh_progress_action" tell incoming downloads apart by issend=false and
		// match them by messageid.
		Intent intent = new Intent();
		intent.setAction("refresh_progress_action");
		intent.putExtra("issend", false);
		intent.putExtra("messageid", msgId);
		intent.putExtra("isComplete", false);
		intent.putExtra("progress", percentage);
		ImMessageUtils.context.sendBroadcast(intent);

	}		
	}
