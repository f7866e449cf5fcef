/*
 * Runs when the forward confirmation is accepted and sends the fragment's pendingMsg to the chosen
 * destination, which is the MessageExtras remark when non-empty and its source otherwise. Body
 * types 2, 4, 3 and 13 go through the image, voice, file and video senders, each after checking
 * that the local file exists; any other type is sent as text with its user data. A missing file
 * shows a toast, pops the fragment and returns, so this method neither opens the chat nor
 * dismisses the dialog.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;

class SendConfirmListener implements DialogInterface.OnClickListener {

		private final ContactItemClickListener listener;
		private MessageExtras info;
		private TreeNode item;

		SendConfirmListener(ContactItemClickListener listener, MessageExtras info, TreeNode item) {
			this.listener = listener;
			this.info = info;
			this.item = item;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (listener.fragment.pendingMsg != null && listener.fragment.pendingMsg.getMessagebodytype() == 2) {
				// The image path is the image directory of the message's own session plus its file
				// name; the file is sent from there without copying.
				String path = ImUtils
						.getImageDir(ImUtils
								.sessionIdOf(listener.fragment.pendingMsg))
						+ listener.fragment.pendingMsg.getFilename();
				File f = new File(path);
				if (!f.exists()) {
					listener.fragment.showToast(AppUtils
							.getString2(R.string.contact_file_not_exit));
					listener.fragment.popBackStackSafe();
					return;
				}
				ImManager
						.getInstance()
						.sendImage(
								ContactConfig.lastModified,
								StringUtils.isNotEmpty(info.getRemark()) ? info
										.getRemark() : info.getSource(),
								path, true);

			} else if (listener.fragment.pendingMsg.getMessagebodytype() == 4) {
				// Voice files sit in a per-session audio directory, so the source is looked up
				// under the original session.
				String path = ImUtils.getAudioDirPath(listener.fragment.pendingMsg
						.getSessionid()) + listener.fragment.pendingMsg.getFilename();

				File f = new File(path);
				if (!f.exists()) {
					listener.fragment.showToast(AppUtils
							.getString2(R.string.contact_file_not_exit));
					listener.fragment.popBackStackSafe();
					return;
				}
				// createVoiceMessage gets only the destination and file name, so the file is
				// copied to the same name under the destination's audio directory first; an
				// existing copy is kept.
				File targetFile = new File(ImUtils.getAudioDirPath(StringUtils
						.isNotEmpty(info.getRemark()) ? info.getRemark() : info
						.getSource())
						+ listener.fragment.pendingMsg.getFilename());
				if (!targetFile.exists()) {
					FileUtil.copyFile(f, targetFile);
				}
				YuntxMessageManager
						.sendVoice(YuntxMessageManager
								.createVoiceMessage(StringUtils.isNotEmpty(info
										.getRemark()) ? info.getRemark() : info
										.getSource(), listener.fragment.pendingMsg.getFilename()));

			} else if (listener.fragment.pendingMsg.getMessagebodytype() == 3) {
				// Files are sent from the message's local path, and a missing one gets the
				// not-downloaded text rather than the not-found one used for images and voice.
				String path = listener.fragment.pendingMsg.getLocalpath();
				File f = new File(path);
				if (!f.exists()) {
					listener.fragment.showToast(AppUtils
							.getString2(R.string.contact_file_not_download));
					listener.fragment.popBackStackSafe();
					return;
				}

				ImManager
						.getInstance()
						.sendFile(
								ContactConfig.lastModified,
								StringUtils.isNotEmpty(info.getRemark()) ? info
										.getRemark() : info.getSource(), path);
			} else if (listener.fragment.pendingMsg.getMessagebodytype() == 13) {
				String localpath = listener.fragment.pendingMsg
						.getLocalpath();
				String thumbnailpath = listener.fragment.pendingMsg
						.getThumbnaillocalpath();

				// Without a stored thumbnail path, the JPG path derived from the original session
				// and file name is used.
				if (thumbnailpath == null) {
					thumbnailpath = ImMessageUtils.getJpgPath(
							listener.fragment.pendingMsg.getSessionid(),
							listener.fragment.pendingMsg.getFilename());
				}

				File source = new File(thumbnailpath);
				File sourceVideo = new File(localpath);

				// Only the video file is checked; the thumbnail is copied without a check.
				if (!sourceVideo.exists()) {
					listener.fragment.showToast(AppUtils
							.getString2(R.string.contact_file_not_download));
					listener.fragment.popBackStackSafe();
					return;
				}

				File target = new File(ImMessageUtils.getJpgPath(
						StringUtils.isNotEmpty(info.getRemark()) ? info
								.getRemark() : info.getSource(), listener.fragment.pendingMsg
								.getFilename()));

				// The same destination JPG path is also stored in the static
				// VideoPlayFullScreenActivity.thumbnailPath.
				String targetThumbnailPath = VideoPlayFullScreenActivity.thumbnailPath = ImMessageUtils
						.getJpgPath(
								StringUtils.isNotEmpty(info.getRemark()) ? info
										.getRemark() : info.getSource(),
								listener.fragment.pendingMsg.getFilename());
				String path = ImMessageUtils.getMp4Path(StringUtils
						.isNotEmpty(info.getRemark()) ? info.getRemark() : info
						.getSource(), listener.fragment.pendingMsg.getFilename());
				File targetVideo = new File(path);

				// Each file is copied only when its own target does not exist yet.
				if (!target.exists()) {
					FileUtil.copyFile(source, target);
				}
				if (!targetVideo.exists()) {
					FileUtil.copyFile(sourceVideo, targetVideo);
				}

				ImManager
						.getInstance()
						.sendVideo(
								ContactConfig.lastModified,
								StringUtils.isNotEmpty(info.getRemark()) ? info
										.getRemark() : info.getSource(),
								path, targetThumbnailPath);
			} else {
				// Every other body type is forwarded as text together with the original user data.
				ImManager
						.getInstance()
						.sendText(
								ContactConfig.lastModified,
								StringUtils.isNotEmpty(info.getRemark()) ? info
										.getRemark() : info.getSource(),
								listener.fragment.pendingMsg.getText(),
								listener.fragment.pendingMsg.getUserdata());	
			}
			// After a send, the chat with the chosen node opens, this fragment leaves the back
			// stack, and the dialog closes.
			listener.fragment.openChat(item);
			listener.fragment.popBackStackSafe();
			dialog.dismiss();
		}

	}
