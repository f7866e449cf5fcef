/*
 * Posts a reply typed in the content list's input box when the keyboard's send action fires. The
 * text is shown at once as a locally built entry and the list scrolls to it. Message 2 is then
 * sent to the activity's handler, and the entry is saved through ChannelDbManager.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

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

class ContentListCommentEditorActionListener implements TextView.OnEditorActionListener
{
    final ContentListActivity activity;

    ContentListCommentEditorActionListener(ContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only IME_ACTION_SEND is handled; other actions return false so default handling
        // continues. A send with blank or whitespace-only text is still consumed, but nothing is
        // posted.
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            // The text is copied into replyText before the field is cleared below, so the clear
            // does not lose it.
            activity.replyText = activity.channelInputEditText.getText().toString();
            if (activity.replyText.trim().length() > 0)
            {
                KeyboardUtils.showKeyboard(activity.channelInputEditText);
                activity.channelInputEditText.setText("");
                Date currentDate = new Date();
                // The publish time is stored as formatted text in the device locale, not as a
                // number.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒",
                        Locale.getDefault());
                String time = sdf.format(currentDate);
                ContentInfo contentInfo = new ContentInfo();
                contentInfo.channelCode = activity.channelCode;
                contentInfo.mAuthor = "self";
                contentInfo.mSummary = activity.replyText;
                contentInfo.mPublishTime = time;
                // The id joins "self_" with the current epoch milliseconds; for example,
                // 1700000000000 gives "self_1700000000000".
                contentInfo.mId = "self_" + currentDate.getTime();
                contentInfo.type = "4";

                // The new entry is wrapped in its own CMSChannelInfo so that it matches the
                // element type of the activity's contentList.
                CMSChannelInfo channelInfo = new CMSChannelInfo();
                channelInfo.mContentInfos = new ArrayList<ContentInfo>();
                channelInfo.mContentInfos.add(contentInfo);
                activity.contentList.add(channelInfo);
                activity.contentAdapter.notifyDataSetChanged();
                activity.channelListView.setSelection(activity.contentList.size());
                activity.getHandler().sendEmptyMessage(2);
                ChannelDbManager.getInstance().saveContent(contentInfo);
                return true;
            }
            return true;
        }
        return false;
    }

}
