/*
 * Forwards a stored chat message to the node chosen in the organisation structure once the user
 * confirms. It carries the message, the target extras and the TreeNode handed over by
 * TreeNodeClickHandler. onClick dispatches on the message body type: images and generic files are
 * sent from their stored paths, while voice and video are first copied under the target's
 * directories. A missing local file shows a toast and finishes the activity without sending or
 * setting a result. After a send it sets RESULT_OK, hands the node to the activity's openChat,
 * then finishes and dismisses the dialog.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;

class ForwardMessageConfirmListener implements DialogInterface.OnClickListener
{
  final TreeNodeClickHandler host;
  final YuntxBaseMsg message;
  final MessageExtras targetInfo;
  /**
   * The clicked structure node; it is used only after sending, to open the chat, and never to
   * address the message.
   */
  final TreeNode manager;

  ForwardMessageConfirmListener(TreeNodeClickHandler host, YuntxBaseMsg message, MessageExtras targetInfo, TreeNode manager)
  {
    this.host = host;
    this.message = message;
    this.targetInfo = targetInfo;
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    StringBuilder audioPathBuilder;
    StringBuilder imagePathBuilder;

    // the target is the remark when set, otherwise the source
    if (this.message.getMessagebodytype() == 2) {
        imagePathBuilder = new StringBuilder();
        // The image is found by file name in the image directory of the source message's session
        // and is sent from there without copying.
        imagePathBuilder.append(ImUtils.getImageDir(ImUtils.sessionIdOf(this.message))).append(this.message.getFilename());
        String path = imagePathBuilder.toString();
        // Any missing source file returns before a send, so neither setResult nor openChat runs on
        // this path.
        if (!new File(path).exists()) {
            this.host.activity.showToast(AppUtils.getString2(R.string.contact_file_not_exit));
            this.host.activity.finish();
            return;
        }

        ImManager.getInstance().sendImage(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), path, true);
    } else {
        if (this.message.getMessagebodytype() == 4) {
            audioPathBuilder = new StringBuilder();
            // The source voice path is the audio directory of the message's session joined with
            // the message's file name.
            audioPathBuilder.append(ImUtils.getAudioDirPath(this.message.getSessionid())).append(this.message.getFilename());
            String path = audioPathBuilder.toString();
            File audio = new File(path);
            if (!audio.exists()) {
                this.host.activity.showToast(AppUtils.getString2(R.string.contact_file_not_exit));
                this.host.activity.finish();
                return;
            }

            audioPathBuilder = new StringBuilder();
            // Same file name, target's audio directory: for a file named x, the copy lands as x in
            // the recipient's audio directory, and an existing file there is kept as it is.
            audioPathBuilder.append(ImUtils.getAudioDirPath(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource())).append(this.message.getFilename());
            File dest = new File(audioPathBuilder.toString());
            if (!dest.exists()) {
                FileUtil.copyFile(audio, dest);
            }

            // Voice is built and sent through YuntxMessageManager with only the recipient and the
            // file name, without ContactConfig.lastModified.
            YuntxMessageManager.sendVoice(YuntxMessageManager.createVoiceMessage(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getFilename()));
        } else if (this.message.getMessagebodytype() == 3) {
            // The stored local path is used directly; a null path would throw NullPointerException
            // in new File.
            String filepath = this.message.getLocalpath();
            File file = new File(filepath);
            if (!file.exists()) {
                this.host.activity.showToast(AppUtils.getString2(R.string.contact_file_not_download));
                this.host.activity.finish();
                return;
            }

            ImManager.getInstance().sendFile(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), filepath);
        } else if (this.message.getMessagebodytype() == 13) {
            String localpath = this.message.getLocalpath();
            String thumbnailPath = this.message.getThumbnaillocalpath();
            // With no stored thumbnail path, the jpg path derived from the source session and file
            // name is used instead.
            if (thumbnailPath == null) {
                thumbnailPath = ImMessageUtils.getJpgPath(this.message.getSessionid(), this.message.getFilename());
            }

            File source = new File(thumbnailPath);
            File source2 = new File(localpath);
            if (!source2.exists()) {
                this.host.activity.showToast(AppUtils.getString2(R.string.contact_file_not_download));
                this.host.activity.finish();
                return;
            }

            File dest = new File(ImMessageUtils.getJpgPath(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getFilename()));
            // Besides computing the target jpg path a second time, this assignment stores it in
            // the static VideoPlayFullScreenActivity.videoPath.
            String destJpgPath = VideoPlayFullScreenActivity.videoPath = ImMessageUtils.getJpgPath(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getFilename());
            String destMp4Path = ImMessageUtils.getMp4Path(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getFilename());
            File dest2 = new File(destMp4Path);
            // Each file is copied only when its own target does not exist yet.
            if (!dest.exists()) {
                FileUtil.copyFile(source, dest);
            }
            if (!dest2.exists()) {
                FileUtil.copyFile(source2, dest2);
            }

            // The video is sent from the copied mp4 and jpg under the recipient, not from the
            // original paths.
            ImManager.getInstance().sendVideo(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), destMp4Path, destJpgPath);
        } else {
            // Every other body type is forwarded as text together with the original userdata.
            ImManager.getInstance().sendText(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getText(), this.message.getUserdata());
        }

    }

    // The chat is opened before this activity finishes.
    this.host.activity.setResult(Activity.RESULT_OK);
    // openChat receives the node rather than a prepared chat descriptor, so building the chat
    // target is left to the activity.
    this.host.activity.openChat(this.manager);
    this.host.activity.finish();
    dialog.dismiss();
}
}
