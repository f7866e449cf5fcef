/*
 * Shows the pad's list of system push messages from the local PushMessageDao and syncs it from the
 * server. Each time the fragment is shown, by resume or unhide, selectRightLayout posts 9 to show
 * cached messages at once and 16 to request fresh ones. Replies arrive as 1031, and each page is
 * saved. While the server reports more, another 16 is posted, so paging is a loop through the
 * handler. The last page stops the refresh, sets hasLoaded and reloads through 9, which from then
 * on also posts 17 to toggle the empty note.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.net.event.GetMessageListEvent;
import com.welmerex.mobileark.net.rsp.GetMessageListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.SysMsgAdapter;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SysMsgPadFragment extends BasePadFragment {
    private static final String logTag = SysMsgPadFragment.class.getSimpleName();
    private View noteView;
    XListView listView;
    SysMsgAdapter adapter;
    ChannelPopupMenu popup;
    /**
     * Stays false until a full download finishes. Until then case 9 does not post 17, so the empty
     * note is not shown while the first sync is still running.
     */
    boolean hasLoaded = false;
    SysMsgDetailPadFragment sysMsgDetailFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");
        return inflater.inflate(R.layout.mobark_pad_fragment_sysmsg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug(logTag, "onViewCreated");
        setMainTitle(AppUtils.getString2(R.string.imfragment_systemmessage_title));
        noteView = view.findViewById(R.id.note_view);
        listView = (XListView) view.findViewById(R.id.im_sysmsg_list);
        adapter = new SysMsgAdapter(activity);
        listView.setAdapter(adapter);
        initPopup();
        setListeners();
    }

    private void initPopup() {
        int width = DeviceUtil.dip2px(activity, 180);
        int height = DeviceUtil.dip2px(activity, 41);
        popup = new ChannelPopupMenu(activity, width, height);
    }
    
    /**
     * Pull-to-load-more is off; paging is driven by the server's has-more flag in case 1031
     * instead.
     */
    private void setListeners() {
        listView.setOnItemClickListener(new SysMsgItemClickListener(this));
        listView.setOnItemLongClickListener(new SysMsgLongClickListener(this));
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new SysMsgRefreshListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(logTag, "onStart visible:" + isVisible());
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.debug(logTag, "onHiddenChanged," + hidden);
        LogUtil.debug(logTag, "onHiddenChanged,isVisible:" + isVisible());
        // Only a change to shown, while the fragment is visible, triggers a reload.
        if(!hidden&&isVisible()){
            selectRightLayout();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtil.debug(logTag, "onResume");
        LogUtil.debug(logTag, "visible:" + isVisible());
        LogUtil.debug(logTag, "isInLayout:"+isInLayout()+",isDetached:"+isDetached()+",isHidden:"+isHidden());
        // Both branches call the same method, so the effect is to reload whenever the fragment is
        // visible or not hidden.
        if (isVisible()) {
            selectRightLayout();
        }else if(!isHidden()){
            selectRightLayout();
        }
        super.onResume();
    }

    public void selectRightLayout() {
        Log.d(logTag, "onLoad");
        this.getHandler().sendEmptyMessage(9);
        this.getHandler().sendEmptyMessage(16);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once per message. It can be null if the fragment has been detached, which the check
        // in case 1031 guards before notifyNewMessage.
        FragmentActivity activity = this.getActivity();
        switch (msg.what) {
            case 9:
                // Shows the stored messages first, then marks them all read, so this pass still
                // displays the unread state as loaded.
                List items = PushMessageDao.getInstance(activity).getAllMessages();
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                PushMessageDao.getInstance(activity).markAllRead();
                if (hasLoaded) {
                    this.getHandler().sendEmptyMessage(17);
                }
                break;
            case 17:
                if (adapter.getCount() == 0) {
                    noteView.setVisibility(View.VISIBLE);
                } else {
                    noteView.setVisibility(View.GONE);
                }
                break;
            // Each pass sends a new request and response pair, and the reply comes back as case
            // 1031.
            case 16:
                GetMessageListEvent listEvent = new GetMessageListEvent();
                GetMessageListRsp listRsp = new GetMessageListRsp();
                this.sendRequest(listEvent, listRsp);
                break;
            case 1031:
                if (msg.obj instanceof GetMessageListRsp) {
                    GetMessageListRsp messageListRsp = (GetMessageListRsp) msg.obj;
                    if (messageListRsp.isOK()) {
                        ArrayList msgs = messageListRsp.getList();
                        PushMessageDao.getInstance(activity).saveMessages(activity, msgs);
                        // Paging loop. For example, three pages post 16 twice more; stopRefresh,
                        // the refresh time, hasLoaded and the reload in 9 happen only after the
                        // third page.
                        if (messageListRsp.isHasmore()) {
                            this.getHandler().sendEmptyMessage(16);
                        } else {
                            listView.stopRefresh();
                            if (activity != null && !activity.isFinishing()) {
                                PushMessageDao.getInstance(activity).notifyNewMessage(activity);
                            }
                            listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(
                                    new Date(), "yyyy-MM-dd HH:mm:ss"));
                            hasLoaded = true;
                            this.getHandler().sendEmptyMessage(9);
                        }
                    } else {
                        // A failed page stops the spinner but leaves hasLoaded unchanged and posts
                        // no reload. Pages saved earlier in the loop stay in the store.
                        listView.stopRefresh();
                        LogUtil.error(this.getClass().getSimpleName(), "GetMessageList error:"
                                + messageListRsp.getResultmessage());
                    }
                }
                break;
            default:
                break;
        }
    }
}
