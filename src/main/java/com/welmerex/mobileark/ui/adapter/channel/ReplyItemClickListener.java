/*
 * Decides what tapping a reply line does. If the reply's cuserid matches ContactConfig.email,
 * copying is offered: pads show a one-item popup handled by CopyCommentListener, and phones post
 * what=6 with the reply text. Otherwise it posts what=4 to start a reply, carrying the comment
 * row, the reply index and the tapped line's bottom edge.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.net.obj.ChannelCommentInfo;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

class ReplyItemClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final ChannelCommentInfo.ChannelCommentReply reply;
    final int position;
    final int replyIndex;

    ReplyItemClickListener(CommentAdapter adapter, ChannelCommentInfo.ChannelCommentReply reply, int position, int replyIndex){
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
        this.replyIndex = replyIndex;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // equals is called on ContactConfig.email, so that value must not be null here.
        if (ContactConfig.email.equals(reply.cuserid)) { // 回复自己消息，属于复制
            if (DeviceUtil.isPad(adapter.context)) {
                // The context must be an Activity for the popup, which drops down a quarter of the
                // line's width to the right.
                PopupWindowBuilder pwb = new PopupWindowBuilder((Activity) adapter.context);
                pwb.addItem(AppUtils.getString2(R.string.channel_comment_copy), new CopyCommentListener(this))
                        .create(1)
                        .showAsDropDown(v, v.getWidth() / 4, 0);
            }
            else {
                Message m = new Message();
                m.what = 6;
                m.obj = reply.commcontent;
                adapter.handler.sendMessage(m);
            }
        }
        else { // 回复别人消息，属于回复
            Message m = new Message();
            m.what = 4;
            m.arg1 = position;
            m.arg2 = replyIndex;
            // getBottom is the line's bottom edge in its parent's coordinates, boxed into obj as
            // an Integer.
            m.obj = v.getBottom();
            adapter.handler.sendMessage(m);
        }
    }
}
