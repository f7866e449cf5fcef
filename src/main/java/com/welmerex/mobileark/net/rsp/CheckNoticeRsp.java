/*
 * Response for message number 1072. It carries the notice and an ImageView passed in by the
 * caller, so code handling the response can reach both through the getters.
 */
package com.welmerex.mobileark.net.rsp;

import android.widget.ImageView;

import com.welmerex.mobileark.net.obj.NotifyEventInfo;

public class CheckNoticeRsp extends BaseJsonResponseMsg {
	private NotifyEventInfo noticeInfo;
	private ImageView ivFlag;

	public CheckNoticeRsp(NotifyEventInfo noticeInfo ,ImageView ivFlag) {
		setMsgno(1072);
		this.noticeInfo = noticeInfo;
		this.ivFlag = ivFlag;
	}

	public ImageView getIvFlag() {
		return ivFlag;
	}

	public NotifyEventInfo getNoticeInfo() {
		return noticeInfo;
	}

}
