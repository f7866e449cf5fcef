/*
 * Confirm handler that forwards the pending message and then opens the chat with its target. The
 * recipient is the extras' remark when that is non-empty, otherwise the extras' source.
 * pendingMsg's body type picks the send call: 2 uses sendImage, 4 uses sendVoice, 3 uses sendFile,
 * 13 uses sendVideo, and anything else uses sendText. Each media path first checks that the local
 * file exists. If it does not, the handler toasts, pops the back stack and returns without
 * sending, switching screens or dismissing. The voice and video paths copy files into the
 * recipient's folders before sending.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;

class TransformConfirmListener implements DialogInterface.OnClickListener{
	final MessageExtras chatTargetBuilder;
	final GoMessageChatActivityInfo chatTarget;
	final FriendItemClickListener itemClickListener;
	TransformConfirmListener(FriendItemClickListener listener,MessageExtras extras , GoMessageChatActivityInfo target){
		this.itemClickListener=listener;
		chatTargetBuilder=extras;
		chatTarget=target; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// pendingMsg must already have been set by FriendItemClickListener. Each else-if reads the
		// body type again.
		if(itemClickListener.transformFragment.pendingMsg.getMessagebodytype()==2){
			// The image path is the image folder of the message's session plus the message's
			// filename.
			String localPath =  ImUtils.getImageDir(ImUtils.sessionIdOf(itemClickListener.transformFragment.pendingMsg)) + itemClickListener.transformFragment.pendingMsg.getFilename();
			File file = new File(localPath);
			if(!file.exists()){
				itemClickListener.transformFragment.showToast(AppUtils.getString2(R.string.contact_file_not_exit));
				itemClickListener.transformFragment.popBackStackSafe();
				return;
			}
			// The image is sent from its original path. Unlike voice and video, nothing is copied
			// into the recipient's folder.
			ImManager.getInstance().sendImage(
					ContactConfig.lastModified, StringUtils.isNotEmpty(chatTargetBuilder
							.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(), localPath,true);
		}
		else if(itemClickListener.transformFragment.pendingMsg.getMessagebodytype()==4){
			// The source voice file is looked up by filename in the audio folder of the original
			// session.
			String sourceFilePath=ImUtils.getAudioDirPath(itemClickListener.transformFragment.pendingMsg.getSessionid())+itemClickListener.transformFragment.pendingMsg.getFilename();
			File source=new File(sourceFilePath);
			if(!source.exists()){
				itemClickListener.transformFragment.showToast(AppUtils.getString2(R.string.contact_file_not_exit));
				itemClickListener.transformFragment.popBackStackSafe();
				return;
			}
			// The target has the same filename in the recipient's audio folder. For example,
			// recipient "g1" and file "a.amr" give getAudioDirPath("g1") + "a.amr".
			String tosaveFilePath=ImUtils.getAudioDirPath(StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource())+itemClickListener.transformFragment.pendingMsg.getFilename();
			
			File targetFile =new File(tosaveFilePath);
			// An existing copy is reused, so forwarding the same voice message to the same
			// recipient copies the file only once.
			if(!targetFile.exists()){
				FileUtil.copyFile(source, targetFile);
			}
			// The voice message is built only from the recipient and the filename. It therefore
			// relies on the copy above having put the file in the recipient's folder.
			YuntxMessageManager.sendVoice(YuntxMessageManager.createVoiceMessage(StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(),itemClickListener.transformFragment.pendingMsg.getFilename()));
		}
		
		else if(itemClickListener.transformFragment.pendingMsg.getMessagebodytype()==3){
			// The file is sent from the message's localpath. A missing file shows the
			// not-downloaded toast rather than the not-exist toast used for images and voice.
			String localPath = itemClickListener.transformFragment.pendingMsg.getLocalpath();
			File file = new File(localPath);
			if(!file.exists()){
				itemClickListener.transformFragment.showToast(AppUtils.getString2(R.string.contact_file_not_download));
				itemClickListener.transformFragment.popBackStackSafe();
				return;
			}
			ImManager.getInstance().sendFile(ContactConfig.lastModified, StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(), localPath);
		}
		else if(itemClickListener.transformFragment.pendingMsg.getMessagebodytype()==13){
			String localPath = itemClickListener.transformFragment.pendingMsg.getLocalpath();
			
			String thumbnaillocalpath=itemClickListener.transformFragment.pendingMsg.getThumbnaillocalpath();
			// When the message has no thumbnail path, one is derived from the original session id
			// and the filename.
			if(thumbnaillocalpath==null){
				thumbnaillocalpath=ImMessageUtils.getJpgPath(itemClickListener.transformFragment.pendingMsg.getSessionid(), itemClickListener.transformFragment.pendingMsg.getFilename());
			}
			
			File thumbnail = new File(thumbnaillocalpath);
			File file = new File(localPath);
			if(!file.exists()){
				itemClickListener.transformFragment.showToast(AppUtils.getString2(R.string.contact_file_not_download));
				itemClickListener.transformFragment.popBackStackSafe();
				return;
			}
			
			// The recipient's thumbnail and mp4 paths are built from the recipient id and the same
			// filename.
			File targetThumbnail=new File(ImMessageUtils.getJpgPath(StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(),itemClickListener.transformFragment.pendingMsg.getFilename()));
			// The same thumbnail path is also written to the static
			// VideoPlayFullScreenActivity.thumbnailPath, which is shared state outside this
			// handler.
			String thumbnailPath = VideoPlayFullScreenActivity.thumbnailPath= ImMessageUtils.getJpgPath(StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(),itemClickListener.transformFragment.pendingMsg.getFilename());
			String mp4path=ImMessageUtils.getMp4Path(StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(),itemClickListener.transformFragment.pendingMsg.getFilename());
			File targetMp4 =new File(mp4path);
			// Only the thumbnail's existence gates both copies. If the recipient already has the
			// thumbnail, the mp4 is not copied either.
			if(!targetThumbnail.exists()){
				FileUtil.copyFile(thumbnail, targetThumbnail);
				FileUtil.copyFile(file, targetMp4);
			}
			ImManager.getInstance().sendVideo(ContactConfig.lastModified, StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(), mp4path, thumbnailPath);
		}
		else{
			// Text needs no file. The original message's text and user data are passed along.
			ImManager.getInstance().sendText(ContactConfig.lastModified, StringUtils.isNotEmpty(chatTargetBuilder
					.getRemark()) ? chatTargetBuilder
							.getRemark() : chatTargetBuilder
							.getSource(), itemClickListener.transformFragment.pendingMsg.getText(), itemClickListener.transformFragment.pendingMsg.getUserdata());
		}
		

		// After any successful send path, a new chat fragment built from chatTarget replaces the
		// fragment's content.
		MessageChatPadFragment chatPadFragment=new MessageChatPadFragment();
		chatPadFragment.setChatInfo(chatTarget);
		itemClickListener.transformFragment.replaceContent(chatPadFragment);
		
		// The dialog is dismissed last, after the content has been replaced.
		dialog.dismiss();
	}
}
