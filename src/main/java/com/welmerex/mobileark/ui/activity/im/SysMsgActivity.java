/*
 * Lists system push messages from the local PushMessageDao and syncs them from the server.
 * onCreate posts 9 to show stored messages and 16 to start a sync, and 16 sends a
 * GetMessageListEvent. Each GetMessageListRsp handled under 1031 is saved, and 16 is posted again
 * while hasmore is set. After the last page the refresh stops, issyncdone is set and 9 reloads the
 * list, which then posts 17 to show the empty-note view only if nothing was loaded.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.welmerex.mobileark.net.event.GetMessageListEvent;
import com.welmerex.mobileark.net.rsp.GetMessageListRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.SysMsgAdapter;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SysMsgActivity extends BaseActivity {
	private View view;
	/**
	 * Stays false until the first complete sync, so the empty-note check is skipped on the initial
	 * local load, before the server has answered.
	 */
	boolean issyncdone = false;

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_sysmsg);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		view = findViewById(R.id.note_view);
		lv = (XListView) findViewById(R.id.im_sysmsg_list);
		adapter = new SysMsgAdapter(this);
		lv.setAdapter(adapter);
		initLoadingView();
	}

	ChannelPopupMenu loadingView;

	private void initLoadingView() {
		// The loading popup is 180 by 41 dp, converted to pixels for the screen density.
		int nWidth = DeviceUtil.dpToPx(this, 180f);
		int nHeight = DeviceUtil.dpToPx(this, 41f);
		loadingView = new ChannelPopupMenu(this, nWidth, nHeight);
	}

	SysMsgAdapter adapter;
	XListView lv;

	public void startRefresh() {
		lv.startRefresh();
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		lv.setOnItemClickListener(new SysMsgItemClickListener(this));
		lv.setOnItemLongClickListener(new SysMsgItemLongClickListener(this));
		// 关闭上拉加载
		lv.setPullLoadEnable(false);
		// 设置监听器
		lv.setXListViewListener(new SysMsgLoadListener(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			List list = PushMessageDao.getInstance(SysMsgActivity.this)
					.getAllMessages();
			adapter.setItems(list);
			adapter.notifyDataSetChanged();
			// Every stored message counts as read once the list has been shown.
			PushMessageDao.getInstance(SysMsgActivity.this).markAllRead();
			if (issyncdone) {
				getHandler().sendEmptyMessage(17);
			}
			break;
		case 16:
			handleResponseAsync(new GetMessageListEvent(),
					new GetMessageListRsp());
			break;
		case 1031:
			// Objects of any other type under 1031 are ignored.
			if (msg.obj instanceof GetMessageListRsp) {
				GetMessageListRsp grsp = (GetMessageListRsp) msg.obj;
				if (grsp.isOK()) {
					ArrayList liststr = grsp.getList();
					PushMessageDao.getInstance(SysMsgActivity.this).saveMessages(
							SysMsgActivity.this, liststr);
					// Each page is saved before the next request, so an error partway through
					// keeps the pages already fetched.
					if (grsp.isHasmore()) {
						getHandler().sendEmptyMessage(16);
					} else {
						lv.stopRefresh();
						lv.setRefreshTime(DateUtils.formatWithYesterdayLabel(
								new Date(), "yyyy-MM-dd HH:mm:ss"));
						issyncdone = true;
						getHandler().sendEmptyMessage(9);

					}
				} else {
					// On a failed response the refresh stops, but issyncdone stays unchanged and
					// the list is not reloaded.
					lv.stopRefresh();
					LogUtil.logError(getClass().getSimpleName(),
							"GetMessageList error:" + grsp.getResultmessage());
				}
			}
			break;
		case 17:
			if (adapter.getCount() == 0) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.imfragment_systemmessage_title);
		getHandler().sendEmptyMessage(9);
		getHandler().sendEmptyMessage(16);
	}
}
