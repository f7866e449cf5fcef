/*
 * Sends the chat input text when the emoji callback fires. Text longer than 2047 characters is
 * refused with a toast and left in the box. Otherwise any saved draft is wiped both in memory and
 * in storage. The text is then sent through ImManager, either plain or with a mention payload
 * built from atUsers, and the input is cleared.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.msg.EmojiCallback;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;

class SendMessageListener
    implements EmojiCallback
{

    final MessageChatPadFragment fragment;

    SendMessageListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onEmojiSelected(View view, String s)
    {
        // length counts UTF-16 units: 2047 is sent and 2048 is refused. A refused text skips
        // clearMsgContent, so the user can shorten it.
        if(s.length() > 2047)
        {
            Toast.makeText(fragment.getActivity(), com.gzcentaline.mcoaark.R.string.im_sendmessage_toolang, Toast.LENGTH_LONG).show();
        } else
        {
            fragment.savedContent = "";
            // The draft is reset only when one exists, both on localMsgInfo and in the stored
            // draft for targetId.
            if(fragment.localMsgInfo != null && StringValidator.allNotBlank(new String[] {
        fragment.localMsgInfo.getDraft() }
            ))
            {
                fragment.localMsgInfo.setDraft("");
                ImUtils.saveDraftMessage(fragment.context, fragment.targetId, "");
            }
            if(fragment.atUsers.isEmpty())
            {
                ImManager.getInstance().sendText(fragment.imAccount, fragment.targetId, s, "");
            } else
            {
                // The mention payload is built from the raw text before U+2005 spaces become plain
                // spaces, so only the sent body is rewritten. atUsers is cleared after sending, so
                // the next message starts with no mentions.
                String atInfo = ImMessageUtils.buildAtInfoJson(fragment.atUsers, "0", s);
                s = s.replaceAll("\u2005", " ");
                ImManager.getInstance().sendText(fragment.imAccount, fragment.targetId, s, atInfo);
                fragment.atUsers.clear();
            }
            fragment.bottomLayout.clearMsgContent();
        }
    }
}
