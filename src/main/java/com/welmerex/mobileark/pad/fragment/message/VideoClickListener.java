/*
 * When its item is tapped, starts VideoRecordActivity through start, passing the fragment, its
 * activity, the chat's targetId and the value 24.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.ui.activity.im.shortview.VideoRecordActivity;

class VideoClickListener implements com.welmerex.mobileark.ui.widget.msg.ItemClickCallback{
	final MessageChatPadFragment fragment;
	VideoClickListener(MessageChatPadFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(View view) {
	    VideoRecordActivity.start(fragment, fragment.activity, fragment.targetId, 24);
		
	}

}
