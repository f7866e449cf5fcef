/*
 * Opens a notice's detail when its row is tapped. It logs an analytics event and shows a new
 * NoticeDetailFragment for the notice. Only if isUnRead is "1" does it also mark the notice read
 * in NoticeStore, broadcast the change and send a CheckNoticeReq receipt for the notice's uuid.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.net.event.CheckNoticeReq;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.CheckNoticeRsp;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	NoticeItemClickListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	final NoticeFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobileArkUAAAgent.getInstance(fragment.activity).onEvent("MP_AFFICHE_CLICK", PageTitles.statLabel19, "NoticeFragment");
		NotifyEventInfo info = fragment.displayList.get(position);

		NoticeDetailFragment newFragment = NoticeDetailFragment.newInstance(info);
		fragment.showDetailFragment(newFragment);
		if (info.isUnRead.equals("1")) {
			NoticeStore.getInstance().markAsRead(info);
			Intent intent = new Intent();
			intent.setAction("im_isnoticegonggao");
			fragment.activity.sendBroadcast(intent);
			// The row's icon view is handed to CheckNoticeRsp, so the response object can reach
			// this row's state view.
			ImageView stateView = (ImageView) view.findViewById(R.id.iv_mobark_activity_notice_list_item_files);
			// 回执
			CheckNoticeReq req = new CheckNoticeReq(info.noticeuuid);
			CheckNoticeRsp rsp = new CheckNoticeRsp(info, stateView);
			fragment.sendRequest(req, rsp);
		}
	}
}
