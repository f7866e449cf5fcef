/*
 * Lists notices from NoticeStore on the pad in pages of 15, using an XListView. On view creation
 * it registers a NoticeReceiver for two broadcast actions and calls selectRightLayout. That method
 * posts message 1 to fetch from the server when opened with from "push", or message 2 to reload
 * local notices otherwise, and builds the adapter over displayList. A server reply of 262165
 * repeats the request while the server reports more, then reloads page 0 from the store. Reply
 * 1072 marks a notice read and updates its flag icon. Back presses go first to an open
 * NoticeDetailFragment so it can guard a running download.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Context;
import android.os.Build;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.net.event.GetNoticeListEvent;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.CheckNoticeRsp;
import com.welmerex.mobileark.net.rsp.more.GetNoticeListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.notice.NoticeAdapter;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

import android.widget.ImageView;

public class NoticeFragment extends BasePadFragment {

    private NoticeStore noticeManager;

    /* UI对象 */
    XListView listView = null;

    private TextView emptyView = null;

    ChannelPopupMenu popup;

    NoticeAdapter adapter = null;

    /**
     * The adapter's backing list; refreshes clear and refill it rather than replace it, so the
     * adapter keeps seeing the same object.
     */
    List<NotifyEventInfo> displayList = new ArrayList();

    List allNotices = new ArrayList();

    /**
     * Page index, not item index; page p starts at item p × 15.
     */
    int page = 0;

    private final int pageSize = 15;

    /**
     * Set by getPageItems and possibly turned off by updateEmptyState; it decides whether pull-up
     * loading is enabled.
     */
    boolean hasMore = true;

    private NoticeReceiver receiver;


    public static NoticeFragment newInstance(String from) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobark_pad_fragment_message_notice, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onViewCreated.
        activity.unregisterReceiver(receiver);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainTitle(getResources().getString(R.string.notice_list_title));
        setBackMenuType(false);
        ImUtils.defaultText = "woshigonggao";
        listView = (XListView)view.findViewById(R.id.lv_mobark_activity_notice_content);
        emptyView = (TextView)view.findViewById(R.id.tv_mobark_activity_notice_tip);
        noticeManager = NoticeStore.getInstance();

        // 造广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fh.notice.new");
        intentFilter.addAction("finish_self_action");
        receiver = new NoticeReceiver(this);
        // From API 33 an app-only receiver must say so, or registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, intentFilter);
        }

        this.selectRightLayout(); // 根据数据，动态控制页面展示
    }

    private void selectRightLayout() {
        if ("push".equals(this.getArguments().getString("from"))) {
            getHandler().sendEmptyMessage(1);
        } else {
            getHandler().sendEmptyMessage(2);
        }
        allNotices = NoticeStore.getInstance().queryAllNotices();
        // Builds page 0 from the store before the adapter is created.
        displayList.addAll(this.getPageItems(page, pageSize));
        listView.resetState();
        adapter = new NoticeAdapter(activity, displayList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new NoticeRefreshListener(this));
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        listView.setOnItemLongClickListener(new NoticeItemLongClickListener(this));
        this.initPopup();
        this.updateEmptyState();
    }


    private void initPopup() {
        int popWindowWidth = DeviceUtil.dpToPx(activity, 180.0F);
        int popWindowHeight = DeviceUtil.dpToPx(activity, 41.0F);
        // 添加缺省弹出式菜单
        popup = new ChannelPopupMenu(activity, popWindowWidth, popWindowHeight);
    }

    /**
     * 更新数据显示状态
     */
    private void updateEmptyState() {
        // An adapter with fewer than 15 rows turns hasMore off. For example, 15 notices:
        // getPageItems already sets it false, because item 15 reaches the end. With 20 notices it
        // stays true and pull-up loading is enabled.
        if (adapter.getCount() == 0) {
            // 列表空时，显示提示文字
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // 列表非空时，隐藏提示文字
            emptyView.setVisibility(View.GONE);
        }

        if (adapter.getCount() < pageSize) {
            hasMore = false;
        }
        // 设置上拉加载
        listView.setPullLoadEnable(hasMore);
    }

    /**
     * A last, partial page returns the tail and clears hasMore, and a full page with more after it
     * sets hasMore. For example, with 40 notices, page 2 covers items 30–39 and clears hasMore,
     * while page 3 starts past the end. That case, like an empty store, returns a new empty list
     * and leaves hasMore unchanged.
     */
    public List getPageItems(int startItem, int perPage) {

        if (allNotices.size() > 0) {
            int endItem = perPage * startItem + perPage;
            if (endItem >= allNotices.size() && perPage * startItem < allNotices.size()) {
                hasMore = false;
                return allNotices.subList(perPage * startItem, allNotices.size());
            } else if (endItem < allNotices.size()) {
                hasMore = true;
                return allNotices.subList(perPage * startItem, endItem);
            }
        }

        return new ArrayList();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 1:
                GetNoticeListEvent event = new GetNoticeListEvent();
                // The request starts from the timestamp kept by NoticeStore.
                event.setTimeStamp(noticeManager.readTimestamp());
                GetNoticeListRsp rsp = new GetNoticeListRsp();
                sendRequest(event, rsp);
                break;
            case 2:
                allNotices = noticeManager.queryAllNotices();
                page = 0;
                displayList.clear();
                displayList.addAll(this.getPageItems(page, pageSize));
                adapter.notifyDataSetChanged();
                updateEmptyState();
                break;
            case 262165:
                GetNoticeListRsp noticeListRsp = (GetNoticeListRsp) msg.obj;
                // Keeps requesting while the server reports more, then rebuilds from the store as
                // message 2 does.
                if (noticeListRsp.hasMore()) {
                    getHandler().sendEmptyMessage(1);
                } else {
                    allNotices = noticeManager.queryAllNotices();
                    page = 0;
                    displayList.clear();
                    displayList.addAll(this.getPageItems(page, pageSize));
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
                break;
            case 1072:
                // 标记已读
                CheckNoticeRsp checkNoticeRsp = (CheckNoticeRsp) msg.obj;
                // markAsRead runs for every OK reply, but only a notice still marked "1" has its
                // flag and icon changed.
                if (checkNoticeRsp.isOK()) {
                    NotifyEventInfo notice = checkNoticeRsp.getNoticeInfo();
                    ImageView ivFlag = checkNoticeRsp.getIvFlag();
                    if (notice.isUnRead.equals("1")) {
                        notice.isUnRead = "0";
                        if (notice.hasAttach.equals("1")) {
                            ivFlag.setVisibility(View.VISIBLE);
                            ivFlag.setImageResource(R.drawable.mobark_info_fujian_yd);
                            ivFlag.bringToFront();
                        } else {
                            ivFlag.setVisibility(View.INVISIBLE);
                        }
                    }
                    NoticeStore.getInstance().markAsRead(notice);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean popBackStack2() {
        Fragment fragment = getDetailFragment();
        // Only an added NoticeDetailFragment gets the press; otherwise false is returned.
        if (fragment instanceof NoticeDetailFragment && fragment.isAdded()) {
            NoticeDetailFragment detailFragment = (NoticeDetailFragment) fragment;
            return detailFragment.popBackStack2();
        }
        return false;
    }

}
