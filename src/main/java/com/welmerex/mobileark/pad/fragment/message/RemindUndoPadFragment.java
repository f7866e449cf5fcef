/*
 * Shows the pad's to-do reminder list. It is backed by the local RemindStore and refreshed from
 * the server through a chain of handler messages. selectRightLayout starts the spinner and posts
 * 16, which sends the list request tagged 20007. That reply broadcasts a reminder-change action on
 * success and posts 9 either way. Case 9 deletes expired events, reloads the adapter (filtered by
 * app id when one is selected) and posts 17 to toggle the empty note. A tap posts 18 to check one
 * event, and 262163 then installs, opens or explains the app. A receiver for two actions lives
 * from the first onCreateView until onDestroy.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.CheckEventInfoEvent;
import com.welmerex.mobileark.net.event.GetEventListEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.net.rsp.CheckEventInfoRsp;
import com.welmerex.mobileark.net.rsp.CheckEventsRsp;
import com.welmerex.mobileark.net.rsp.more.GetEventListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.remind.RemindAdapter;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.LineTextView;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

public class RemindUndoPadFragment extends BasePadFragment {

	private TextView noteView;
	private XListView remindList;
	RemindAdapter adapter;
	/**
	 * Replaced as a whole in case 9 with whatever the store returns for the current filter.
	 */
	private ArrayList remindEvents;
	private RemindEventInfo remindInfo;
	private RemindReceiver receiver;
	private RelativeLayout selectLayout;
	ScrollView selectScroll;
	LinearLayout selectContainer;
	View grayMask;
    private final String tag = RemindUndoPadFragment.class.getSimpleName();
	TextView selectText;
	/**
	 * An empty string means no filter: case 9 then loads all events. Otherwise it holds the app id
	 * passed to getEventsByAppId, and the filter row whose tag equals it is tinted blue.
	 */
	String selectedFilter = "";
    ChannelPopupMenu dropdownPopup;
    /**
     * Gates case 9 from posting 17. It starts true and is set true again after each successful
     * list load.
     */
    boolean needsRefresh = true;

	/**
	 * Runs on the fragment's handler. Each case either sends a request and posts the next step, or
	 * updates the list and the empty note.
	 */
	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		// On a good reply the local store is marked read, other screens get the reminder-change
		// broadcast and case 9 reloads the list. A failed reply is toasted. Any other object type
		// is dropped once the dialogs are closed.
		case 262162:
			dismissDialogs();
			CheckEventsRsp rsp = null;
			if (msg.obj instanceof CheckEventsRsp) {
				rsp = (CheckEventsRsp) msg.obj;
				if (rsp.isOK()) {
					RemindStore.getInstance().markEventRead(null);
					intent = new Intent();
					intent.setAction("com.fh.remind.new");
					activity.sendBroadcast(intent);
					getHandler().sendEmptyMessage(9);
				}else{
					showToast(rsp.getResultmessage());
				}
			}
			break;
		    // Install wins over permit. If installation is needed, the app info is filled from the
		    // reply, then the download starts and is counted. If the app is permitted, it is
		    // opened. Otherwise a toast appears only when the reply asks for a note. A failed
		    // reply always toasts its message.
		    case 262163:
		        dismissDialogs();
		        CheckEventInfoRsp checkRsp = (CheckEventInfoRsp)msg.obj;
		        AppDataInfo appInfo = checkRsp.appInfo;
		        if (checkRsp.isOK()) {
		            if (checkRsp.isNeedInstallation()) {
		                appInfo.apptype = checkRsp.getApptype();
		                appInfo.appSize_ = checkRsp.getFilesize();
		                appInfo.downloadurl = checkRsp.getDownloadurl();
		                AppActionHelper.checkSizeAndDownload(appInfo, activity, true, false, true, true);
		                //统计下载次数 MP_APP_INSTALL
		                MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_INSTALL", PageTitles.statLabel13, getClass().getSimpleName());
		            } else if (checkRsp.isAppPermit()) {
		                AppActionHelper.handleAppClick(activity, checkRsp, appInfo);
		            } else {
		                if (checkRsp.isNeedNote()) {
		                    Toast.makeText(activity, checkRsp.getResultmessage(), Toast.LENGTH_SHORT).show();
		                }
		            }
		        } else {
		            Toast.makeText(activity, checkRsp.getResultmessage(), Toast.LENGTH_SHORT).show();
		        }
		        break;
		// Posted by handleItemClick with the tapped RemindEventInfo. The same event builds both
		// the request and the response object, and the progress dialog shown here is dismissed in
		// case 262163.
		case 18:
		    showProgress();
            CheckEventInfoEvent event = new CheckEventInfoEvent((RemindEventInfo)msg.obj);
            sendRequest(event, new CheckEventInfoRsp((RemindEventInfo)msg.obj));
			break;
		// Asks the server for the event list. The response is tagged with message number 20007,
		// which matches the case below.
		case 16:
		    GetEventListEvent listEvent = new GetEventListEvent();
            GetEventListRsp listRsp = new GetEventListRsp();
            listRsp.setMsgno(20007);
            sendRequest(listEvent, listRsp);
			break;
		case 20007:
			if (msg.obj instanceof GetEventListRsp) {
				GetEventListRsp eventListRsp = (GetEventListRsp) msg.obj;
				if (eventListRsp.isOK()) {
					intent = new Intent();
					intent.setAction("com.fh.remind.new");
					activity.sendBroadcast(intent);
					// Both branches stop the pull-to-refresh spinner that selectRightLayout
					// started, so a failed request does not leave it spinning.
					remindList.stopRefresh();
					remindList.setRefreshTime(DateUtils.formatWithYesterdayLabel(
                            new Date(), "yyyy-MM-dd HH:mm:ss"));
					needsRefresh = true;
				} else {
					remindList.stopRefresh();
					LogUtil.error(this.getClass().getSimpleName(), "GetEventList error:" + eventListRsp.getResultmessage());
				}
				// Reloads from the local store whatever the result, so the list still shows cached
				// events when the request fails.
				getHandler().sendEmptyMessage(9);
			}
			break;
        // Shows the note only for an empty adapter. For example, a filter whose app has no events
        // leaves a count of 0, and the note appears.
        case 17:
            if (adapter.getCount() == 0) {
                noteView.setVisibility(View.VISIBLE);
            } else {
                noteView.setVisibility(View.GONE);
            }
            break;
		// Expired events are deleted before the read, so they never reach the adapter.
		case 9:
			RemindStore.getInstance().deleteExpiredEvents();
			if (selectedFilter.equals("")) {
				remindEvents = RemindStore.getInstance().getAllEvents();
			} else {
				remindEvents = RemindStore
						.getInstance()
						.getEventsByAppId(
								selectedFilter);
			}
			adapter.setItems(remindEvents);
			adapter.notifyDataSetChanged();
			if (needsRefresh) {
				getHandler().sendEmptyMessage(17);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.mobark_pad_fragment_remind, container, false);
		noteView = (TextView) view.findViewById(R.id.note_view);
		remindList = (XListView) view.findViewById(R.id.im_remind_list);
		selectLayout = (RelativeLayout) view
				.findViewById(R.id.rl_remind_select);
		selectScroll = (ScrollView) view.findViewById(R.id.sv_remind_select);
		selectContainer = (LinearLayout) view
				.findViewById(R.id.ll_remind_select);
		selectText = (TextView) view.findViewById(R.id.tv_remind_select);
		grayMask = view.findViewById(R.id.v_remind_gray);
        // onCreateView can run again on the same instance when the view is rebuilt. The null check
        // keeps this to one registration per fragment.
        if (receiver == null) {
            registerReceiver();
        }
		return view;
	}

	/**
	 * Only rows holding a RemindEventInfo are handled; any other object or null is ignored. The
	 * row's unread dot is hidden right away, so the row updates without waiting for the next
	 * reload.
	 */
	void handleItemClick(int position, View view, AdapterView arg0) {
		Object obj = arg0.getItemAtPosition(position);
		if (obj != null && obj instanceof RemindEventInfo) {
			Message message = new Message();
			message.what = 18;
			message.obj = obj;
			getHandler().sendMessage(message);
			// Marking the event read locally and broadcasting it lets other screens update their
			// unread counts while the check request is still pending.
			RemindStore.getInstance().markEventRead((RemindEventInfo) obj);
			Intent intent = new Intent();
			intent.setAction("com.fh.remind.new");
			activity.sendBroadcast(intent);
			ImageView ivRemindUnread = (ImageView) view.findViewById(R.id.iv_remind_unread);
			if (ivRemindUnread.getVisibility() == View.VISIBLE) {
				ivRemindUnread.setVisibility(View.GONE);
			}			
		}
	}

	/**
	 * Builds one filter row: 30dp tall, with 12dp side padding and 1.5dp top and bottom padding.
	 * It is tagged with the app id so its click listener knows which filter was picked. Only the
	 * row whose id equals selectedFilter is drawn in button blue.
	 */
	final View createFilterItem(String idString, String item) {
		LineTextView tv = new LineTextView(activity);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(
		        activity, 30)));
		int cordIos = DeviceUtil.dip2px(activity, 1.5f);
		int corsIosTwo = DeviceUtil.dip2px(activity, 12);
		tv.setPadding(corsIosTwo, cordIos, corsIosTwo, cordIos);
		tv.setText(item);
		tv.setTag(idString);
		tv.setTextSize(13);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setBackgroundResource(R.drawable.mobark_btn_white_gray);
		if (idString.equals(selectedFilter)) {
			tv.setTextColor(getResources().getColor(R.color.m_btn_blue));
		}
		tv.setOnClickListener(new RemindFilterItemListener(RemindUndoPadFragment.this, idString, item));
		return tv;
	}

	/**
	 * The scroll panel and the gray mask are hidden together, so the mask never stays over the
	 * list on its own.
	 */
	final void hideSelectPanel() {
		selectScroll.setVisibility(View.GONE);
		grayMask.setVisibility(View.GONE);
	}

    /**
     * The popup is 180dp wide with 41dp rows, converted to pixels for the current screen density.
     */
    private void initPopup() {
        int menuWidth = DeviceUtil.dip2px(activity, 180);
        int itemHeight = DeviceUtil.dip2px(activity, 41);
        dropdownPopup = new ChannelPopupMenu(activity, menuWidth, itemHeight);
    }

    /**
     * The receiver is registered on the activity, not on the view, so it outlives view rebuilds
     * and is only unregistered in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fh.pad.gtasks.new");
        filter.addAction("com.fh.refresh.action");
        receiver = new RemindReceiver(this);
        // From API 33 an app-only receiver must say so, or registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }
	/**
	 * Unregisters from the same activity that registerReceiver used.
	 */
	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Log.d(tag, "onResume");
		Log.d(tag, "visible:" + isVisible());
		// Every resume starts a server refresh, so coming back to this screen always reloads the
		// list.
		selectRightLayout();
		super.onResume();
	}

	/**
	 * Listeners and the adapter are set here, after onCreateView has found the views. onResume
	 * comes later and depends on remindList and the adapter being ready.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        setMainTitle(getResources().getString(R.string.imfragment_willtodo_title));
        setListeners();
		initPopup();
		firstImage.setVisibility(View.VISIBLE);
		firstImage.setImageResource(R.drawable.mobark_navbar_db);
		adapter = new RemindAdapter(activity);
		adapter.setFragment(this);
		remindList.setAdapter(adapter);
		remindList.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
		selectLayout.setOnClickListener(new RemindFilterToggleListener(RemindUndoPadFragment.this));
		grayMask.setOnClickListener(new RemindCloseListener(RemindUndoPadFragment.this));
	}
	
	/**
	 * The spinner is shown before 16 is posted, and case 20007 stops it whatever the result.
	 */
	public void selectRightLayout(){
	    remindList.startRefresh();
	    getHandler().sendEmptyMessage(16);
	}
	
    /**
     * Pull-to-load-more is off, so only pull-to-refresh is used. The title-bar image made visible
     * in onViewCreated gets its own sync listener.
     */
    public void setListeners() {
        remindList.setPullLoadEnable(false);
        remindList.setXListViewListener(new RemindRefreshListener(RemindUndoPadFragment.this));
        remindList.setOnItemClickListener(new RemindItemClickListener(RemindUndoPadFragment.this));
        remindList.setOnItemLongClickListener(new RemindItemLongClickListener(RemindUndoPadFragment.this));
        remindList.setOnScrollListener(new RemindScrollListener(RemindUndoPadFragment.this));
        firstImage.setOnClickListener(new RemindSyncClickListener(RemindUndoPadFragment.this));
    }
}
