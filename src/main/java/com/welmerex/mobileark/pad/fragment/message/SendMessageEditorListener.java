/*
 * Sends a local reply from the ContentPadFragment's input box when the keyboard's send action
 * fires. A non-blank reply is wrapped in a ContentInfo with author "self" and type "4". It is
 * appended to the fragment's contents inside a one-item CMSChannelInfo, scrolled into view and
 * saved through ChannelDbManager. Handler message 2 is sent before the save.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.util.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class SendMessageEditorListener implements TextView.OnEditorActionListener {

    final ContentPadFragment outerFragment;

    SendMessageEditorListener(final ContentPadFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // keyCode holds the IME action id here, not a key code. Other actions return false, so
        // default handling still runs.
        if (keyCode == EditorInfo.IME_ACTION_SEND) {
            outerFragment.replyText = outerFragment.inputText.getText().toString();

            // Whitespace-only input adds nothing, but the send action still counts as handled.
            if(outerFragment.replyText.trim().length() > 0){
                KeyboardUtils.showKeyboard(outerFragment.inputText);

                // The box is cleared only after replyText has captured its text.
                outerFragment.inputText.setText("");

                Date replyDate = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u65f6mm\u5206ss\u79d2", Locale.getDefault());
                String replyTime = dateFormat.format(replyDate);

                ContentInfo newInfo = new ContentInfo();
                newInfo.channelCode = outerFragment.channelCode;
                newInfo.mAuthor = "self";
                newInfo.mSummary = outerFragment.replyText;
                newInfo.mPublishTime = replyTime;
                // The id is "self_" followed by epoch milliseconds, taken from the same Date as
                // the publish time.
                newInfo.mId = "self_" + replyDate.getTime();
                newInfo.type = "4";

                // Each reply is added as its own CMSChannelInfo holding a single content item.
                CMSChannelInfo channelInfo = new CMSChannelInfo();
                channelInfo.mContentInfos = new ArrayList<ContentInfo>();
                channelInfo.mContentInfos.add(newInfo);

                outerFragment.contents.add(channelInfo);
                outerFragment.adapter.notifyDataSetChanged();
                // Selecting index contents.size() aims at the end of the list, so the new row
                // comes into view.
                outerFragment.contentList.setSelection(outerFragment.contents.size());

                outerFragment.getHandler().sendEmptyMessage(2);

                // The save comes after the list update, so the row appears before it is stored.
                ChannelDbManager.getInstance().saveContent(newInfo);
            }

            handled = true;
        }

        return handled;
    }
}
