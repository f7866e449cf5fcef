/*
 * Caches the views of a reply row for bindReplyItem: replyLayout anchors the phone popup, and
 * replyImage takes the background set by BackgroundImageTask.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ReplyHolder {
	final ContentListAdapter adapter;
	ReplyHolder(ContentListAdapter adapter){
		this.adapter=adapter;
	}
	RelativeLayout replyLayout;
	ImageView channelImage;
	ImageView replyImage;
	TextView replyChar;
	TextView publishTimeView;
}
