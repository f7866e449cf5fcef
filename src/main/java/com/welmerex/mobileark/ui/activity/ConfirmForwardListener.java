/*
 * Forwards one stored chat message to the contact or group picked in the transfer activity once
 * the user confirms. The constructor captures the message, the target extras and the chat
 * descriptor built by ContactItemClickListener. onClick picks a send path from the message body
 * type and checks that the local media file exists; for voice and video it also copies the file
 * under the target's storage paths before sending. A missing file shows a toast and finishes the
 * activity without sending. Otherwise it sets RESULT_OK, opens MessageChatActivity with the chat
 * descriptor, finishes and dismisses the dialog.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;

class ConfirmForwardListener implements DialogInterface.OnClickListener
{
  final ContactItemClickListener owner;
  /**
   * The message being forwarded, read by the caller from the activity's Intent extra named
   * message; its body type selects the branch in onClick.
   */
  final YuntxBaseMsg message;
  /**
   * For a member the caller sets the remark to an empty string, so that member's im_account, held
   * as the source, becomes the recipient of every send below.
   */
  final MessageExtras targetInfo;
  /**
   * Passed unchanged into the Intent bundle under the key msgChatInfo once a send has been issued.
   */
  final GoMessageChatActivityInfo chatInfo;

  ConfirmForwardListener(ContactItemClickListener owner, YuntxBaseMsg message, MessageExtras targetInfo, GoMessageChatActivityInfo chatInfo)
  {
    this.owner = owner;
    this.message = message;
    this.targetInfo = targetInfo;
    this.chatInfo = chatInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    StringBuilder audioPathBuilder;
    StringBuilder imagePathBuilder;

    // the target is the remark when set, otherwise the source
    if (this.message.getMessagebodytype() == 2) {
        imagePathBuilder = new StringBuilder();
        // The source image is looked up by its file name in the image directory of the message's
        // own session, and it is sent from there without being copied.
        imagePathBuilder.append(ImUtils.getImageDir(ImUtils.sessionIdOf(this.message))).append(this.message.getFilename());
        String path = imagePathBuilder.toString();
        // A missing source ends the whole flow: toast, finish and return, so no result is set and
        // no chat is opened.
        if (!new File(path).exists()) {
            this.owner.activity.showToast(AppUtils.getString2(R.string.contact_file_not_exit));
            this.owner.activity.finish();
            return;
        }

        ImManager.getInstance().sendImage(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), path, true);
    } else {
        if (this.message.getMessagebodytype() == 4) {
            audioPathBuilder = new StringBuilder();
            // Voice files are kept per session; the source path joins the audio directory of the
            // message's session with its file name.
            audioPathBuilder.append(ImUtils.getAudioDirPath(this.message.getSessionid())).append(this.message.getFilename());
            String path = audioPathBuilder.toString();
            File audio = new File(path);
            if (!audio.exists()) {
                this.owner.activity.showToast(AppUtils.getString2(R.string.contact_file_not_download));
                this.owner.activity.finish();
                return;
            }

            audioPathBuilder = new StringBuilder();
            // The destination keeps the same file name under the target's audio directory; for a
            // file named x, the file in the source session's directory is copied to the target's
            // directory as x.
            audioPathBuilder.append(ImUtils.getAudioDirPath(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource())).append(this.message.getFilename());
            File dest = new File(audioPathBuilder.toString());
            // An existing file at the destination is reused as it is and not overwritten.
            if (!dest.exists()) {
                FileUtil.copyFile(audio, dest);
            }

            // Voice goes through YuntxMessageManager rather than ImManager and takes no
            // ContactConfig.lastModified argument; only the target and the file name are passed.
            YuntxMessageManager.sendVoice(YuntxMessageManager.createVoiceMessage(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getFilename()));
        } else if (this.message.getMessagebodytype() == 3) {
            // Generic files are sent from the stored local path without copying; getLocalpath must
            // not return null here, since new File(null) throws NullPointerException.
            String filepath = this.message.getLocalpath();
            File file = new File(filepath);
            if (!file.exists()) {
                this.owner.activity.showToast(AppUtils.getString2(R.string.contact_file_not_download));
                this.owner.activity.finish();
                return;
            }

            ImManager.getInstance().sendFile(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), filepath);
        } else if (this.message.getMessagebodytype() == 13) {
            String localpath = this.message.getLocalpath();
            String thumbnailPath = this.message.getThumbnaillocalpath();
            // A null stored thumbnail path falls back to the path getJpgPath derives from the
            // message's own session id and file name.
            if (thumbnailPath == null) {
                thumbnailPath = ImMessageUtils.getJpgPath(this.message.getSessionid(), this.message.getFilename());
            }

            // Thumbnail and video form a pair: source holds the thumbnail and source2 the video,
            // and the existence check below looks only at the video.
            File source = new File(thumbnailPath);
            File source2 = new File(localpath);
            if (!source2.exists()) {
                this.owner.activity.showToast(AppUtils.getString2(R.string.contact_file_not_download));
                this.owner.activity.finish();
                return;
            }

            File dest = new File(ImMessageUtils.getJpgPath(StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getFilename()));
            // The target jpg path is computed again here, and the assignment also stores it in the
            // static VideoPlayFullScreenActivity.videoPath as a side effect.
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

            // The send uses the copies under the target, not the original paths of the message.
            ImManager.getInstance().sendVideo(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), destMp4Path, destJpgPath);
        } else {
            // Every body type not handled above is forwarded as text, carrying the message's text
            // and userdata unchanged.
            ImManager.getInstance().sendText(ContactConfig.lastModified, StringUtils.isNotEmpty(this.targetInfo.getRemark()) ? this.targetInfo.getRemark() : this.targetInfo.getSource(), this.message.getText(), this.message.getUserdata());
        }

    }

    // Reached only after a send call has been made; RESULT_OK goes back to whichever activity
    // started this one for a result.
    this.owner.activity.setResult(Activity.RESULT_OK);
    
    Intent intent = new Intent();
    intent.setClass(this.owner.activity, MessageChatActivity.class);
    Bundle bundle = new Bundle();
    // The chat descriptor travels as a Serializable extra under the key msgChatInfo.
    bundle.putSerializable("msgChatInfo", this.chatInfo);
    intent.putExtras(bundle);
    this.owner.activity.startActivity(intent);

    // Finishing after startActivity takes the transfer screen off the back stack, so going back
    // from the chat does not return to it.
    this.owner.activity.finish();
    dialog.dismiss();
}
}
