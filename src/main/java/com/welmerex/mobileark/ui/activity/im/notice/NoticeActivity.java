/*
 * Lists notices from the local NoticeStore, 15 at a time, in an XListView that supports
 * pull-to-load. When launched with from="push", it first asks the server for notices and repeats
 * the request while the response reports more, then reloads from the store; otherwise it reloads
 * from the store directly. allNotices holds the full query result, and paginate refills
 * displayedNotices, the list the adapter shows, from it. A broadcast receiver for new notices is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.net.event.GetNoticeListEvent;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.CheckNoticeRsp;
import com.welmerex.mobileark.net.rsp.more.GetNoticeListRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.notice.NoticeAdapter;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

	XListView listView = null;
	private TextView emptyTipView = null;

	ChannelPopupMenu popupMenu;

	NoticeAdapter noticeAdapter = null;
	/**
	 * The adapter keeps this exact list, so refreshes clear and refill it in place and then call
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	List<NotifyEventInfo> displayedNotices = new ArrayList<NotifyEventInfo>();
	List allNotices = new ArrayList();
	/**
	 * A zero-based page index; paginate and updateEmptyState set hasMore, which turns pull-to-load
	 * on or off.
	 */
	int currentPage = 0;
	private final int pageSize = 15;
	boolean hasMore = true;
	private NoticeStore noticeStore;
	private NoticePushReceiver pushReceiver;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a Context that is not an Activity.
	 */
	public static void start(Context context, String from) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtra("from", from);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fh.notice.new");
		pushReceiver = new NoticePushReceiver(this);
		registerReceiver(pushReceiver, filter);
	}

	private void updateEmptyState() {
		if (noticeAdapter.getCount() == 0) {
			emptyTipView.setVisibility(View.VISIBLE);
		} else {
			emptyTipView.setVisibility(View.GONE);
		}
		// This only ever clears hasMore: fewer than 15 notices on screen means the last page is
		// already in view.
		if (noticeAdapter.getCount() < pageSize) {
			hasMore = false;
		}
		listView.setPullLoadEnable(hasMore);
	}

	private void initPopupMenu() {
		int width = DeviceUtil.dpToPx(this, 180f);
		int height = DeviceUtil.dpToPx(this, 41f);
		popupMenu = new ChannelPopupMenu(this, width, height);
	}

	/**
	 * Returns the slice of allNotices for a zero-based page and sets hasMore. With 40 notices and
	 * size 15, page 0 gives 0–14 with hasMore true, page 2 gives 30–39 with hasMore false, and
	 * page 3 returns an empty list and leaves hasMore unchanged. The result is a subList view, so
	 * callers copy it with addAll.
	 */
	public List paginate(int page, int size) {
		if (this.allNotices.size() <= 0) {
			return new ArrayList();
		}
		int end = page * size + size;
		if (end >= this.allNotices.size() && page * size < this.allNotices.size()) {
			hasMore = false;
			return this.allNotices.subList(page * size, this.allNotices.size());
		}
		if (end < this.allNotices.size()) {
			hasMore = true;
			return this.allNotices.subList(page * size, end);
		}
		return new ArrayList();
	}

	@Override
	public void bindViews() {
		super.bindViews();
		String from = getIntent().getStringExtra("from");
		if ("push".equals(from)) {
			getHandler().sendEmptyMessage(1);
		} else {
			getHandler().sendEmptyMessage(2);
		}

		// Shows only what allNotices holds at this point; handling message 1 or 2 refills the
		// list.
		displayedNotices.addAll(paginate(currentPage, pageSize));

		listView.resetState();
		noticeAdapter = new NoticeAdapter(this, displayedNotices);
		listView.setAdapter(noticeAdapter);
		listView.setXListViewListener(new NoticeRefreshListener(NoticeActivity.this));
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		listView.setOnItemLongClickListener(new NoticeItemLongClickListener(this));

		initPopupMenu();
		updateEmptyState();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 向服务端请求获取消息列表
			GetNoticeListEvent event = new GetNoticeListEvent();
			event.setTimeStamp(this.noticeStore.readTimestamp());
			this.handleResponseAsync(event, new GetNoticeListRsp());
			break;

		case 262165:
			GetNoticeListRsp rsp = (GetNoticeListRsp) msg.obj;
			if (rsp.hasMore()) {
				// Keeps requesting while the server reports more, and reads the store only after
				// the last response, by the same steps as case 2.
				getHandler().sendEmptyMessage(1);
			} else {
				allNotices = this.noticeStore.queryAllNotices();
				currentPage = 0;
				this.displayedNotices.clear();
				this.displayedNotices.addAll(this.paginate(currentPage, pageSize));
				noticeAdapter.notifyDataSetChanged();
				updateEmptyState();
			}
			break;

		case 2:
			allNotices = this.noticeStore.queryAllNotices();
			currentPage = 0;
			this.displayedNotices.clear();
			this.displayedNotices.addAll(this.paginate(currentPage, pageSize));
			noticeAdapter.notifyDataSetChanged();
			updateEmptyState();
			break;

		case 1072:
			CheckNoticeRsp response = (CheckNoticeRsp) msg.obj;
			if (response.isOK()) {
				NotifyEventInfo info = response.getNoticeInfo();
				ImageView ivFlag = response.getIvFlag();
				// Only an unread notice ("1") changes its flag. With an attachment it shows the
				// read-attachment image; without one it becomes INVISIBLE and keeps its space in
				// the row. markAsRead runs for every OK response.
				if (info.isUnRead.equals("1")) {
					info.isUnRead = "0";
					if (info.hasAttach.equals("1")) {
						ivFlag.setVisibility(View.VISIBLE);
						ivFlag.setImageResource(R.drawable.mobark_info_fujian_yd);
						ivFlag.bringToFront();
					} else {
						ivFlag.setVisibility(View.INVISIBLE);
					}
				}
				NoticeStore.getInstance().markAsRead(info);
			}
			break;
		}
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_notice);

		listView = (XListView) findViewById(R.id.lv_mobark_activity_notice_content);
		emptyTipView = (TextView) findViewById(R.id.tv_mobark_activity_notice_tip);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first in onCreate, so the handleMessage cases that read noticeStore never see
		// null.
		noticeStore = NoticeStore.getInstance();
		super.onCreate(savedInstanceState);
		showBackMenu();
		bindBackClick();
		initReceiver();
		setMainTitle(getResources().getString(R.string.notice_list_title));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registerReceiver in initReceiver.
		this.unregisterReceiver(pushReceiver);
	}
}
