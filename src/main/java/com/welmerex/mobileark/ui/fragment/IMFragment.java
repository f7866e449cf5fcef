/*
 * Drives the message tab: a header of fixed entries (online devices, system messages, to-do
 * reminders, subscribed channels), a swipe-to-delete session list, and a note bar showing IM
 * connection state. loadData starts background refresh tasks and queues numbered messages on the
 * base handler; initHandler turns those numbers into HTTP requests and handles the numbered
 * replies, which can queue further requests or refresh the entries and the session list. The
 * static lastSessionId, the fields sessionList and channelList, and the three handlers are the
 * state these steps share. onCreate must build the adapter before onViewCreated binds views, and
 * onCreateView registers the broadcast receiver that onDestroy removes.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.im.iminfo.UploadItem;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.GetChannelListEvent;
import com.welmerex.mobileark.net.event.GetContentEvent;
import com.welmerex.mobileark.net.event.GetEventListEvent;
import com.welmerex.mobileark.net.event.GetNoticeListEvent;
import com.welmerex.mobileark.net.event.app.GetAppDownloadUrlEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.GetChannelListRsp;
import com.welmerex.mobileark.net.rsp.GetContentListRsp;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlRsp;
import com.welmerex.mobileark.net.rsp.more.GetEventListRsp;
import com.welmerex.mobileark.net.rsp.more.GetNoticeListRsp;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.mobileark.ui.widget.delete.DelSlideListView;
import com.welmerex.mobileark.ui.widget.delete.SingleTapListener;
import com.welmerex.mobileark.ui.widget.delete.SlideDeleteListener;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.push.PushAppInstall;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class IMFragment extends BaseFragment implements DialogInterface.OnCancelListener, SlideDeleteListener, SingleTapListener {

    /**
     * Log tag shared by every Log.d and LogUtil.debug call here.
     */
    static final String TAG = IMFragment.class.getSimpleName();
    /**
     * Static, so it outlives any one fragment instance; starting as "" makes the first
     * refreshImDataIfChanged reload whenever YuntxMessageManager.sessionId is non-empty.
     */
    private static String lastSessionId = "";
    /**
     * What-code for refreshHandler; onResume removes any pending copy before posting it again.
     */
    private final int refreshMsgWhat = 16;
    private PushAppInstall pushAppInstall;
    private DelSlideListView messageListView;
    MessageListAdapter messageAdapter;
    List sessionList = new ArrayList();
    private ImageView disturbIcon;
    private TextView sysMsgContent;
    private TextView sysMsgDate;
    private TextView sysMsgNumber;
    private TextView msgNoteContent;
    private View msgNoteBtn;
    private View msgNoteLayout;
    IMBroadcastReceiver imReceiver;
    private View onlineDeviceEntry;
    /**
     * The three handlers get this fragment at construction; refreshHandler serves onResume's
     * delayed refresh, and sessionHandler is passed to every session save or update call below.
     */
    Handler refreshHandler = new IMFragmentHandler(this);
    Handler dataHandler = new IMDataHandler(this);
    Handler sessionHandler = new ImFlagRefreshHandler(this);

    private View sysMsgEntry;

    private View channelEntry;

    private View todoEntry;

    private TextView channelContent;// 最新订阅内容

    private TextView channelNumber;

    private TextView channelDate;// 新内容的日期

    private TextView todoContent;

    private TextView todoNumber;

    private TextView todoDate;

    private ArrayList channelList;

    ChannelDbManager channelDbManager;

    /**
     * The adapter is created before super.onCreate so it already exists when initMessageList binds
     * it and when updateEnterInfo or refreshMessageAdapter check it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        messageAdapter = new MessageListAdapter(this.mActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Catching exceptions keeps teardown going if unregistering fails, for example when the
        // receiver was never registered.
        super.onDestroy();
        try {
        	mActivity.unregisterReceiver(this.imReceiver);
        	} catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        showRightBtnLayout();
        // The group button is shown only with the "im" module, and the search button only with the
        // "contact" menu item.
        if (MenuUtils.containsModule(
        		this.mActivity, "im"))
        {
        	mobark_img_second.setImageResource(R.drawable.mobark_navbar_group_selector);
        } else {
        	mobark_img_second.setVisibility(View.GONE);
        }

        if (MenuUtils.containsMenuItem(
        		this.mActivity, "contact"))
        {
            mobark_img_first.setVisibility(View.VISIBLE);
        } else {
        	mobark_img_first.setVisibility(View.GONE);
        }

        // initViews has to run first: bindClickListeners uses messageListView, which
        // initMessageList assigns.
        initViews(view);
        bindClickListeners();
    }

    /**
	 * 初始化头部全局提醒、功能入口和消息列表
	 *
	 * @param view
	 */
	private void initViews(final View view) {
		// 初始化功能入口
		View header = LayoutInflater.from(this.mActivity).inflate(
				R.layout.mobark_im_dy_layout, null);
		// 初始化全局提醒
		initMsgNote(view);
		// 初始化功能入口
		initEntries(header);
		// 初始化消息列表
		initMessageList(view,header);
	}

	/**
	 * 初始化全局提醒
	 *
	 * @param view
	 */
	private void initMsgNote(final View view) {
		// These three views must be bound before the showMsgNote calls below and before any later
		// showMsgNote call from loadData.
		msgNoteLayout = view.findViewById(R.id.msgnote_layout);
		msgNoteBtn = view.findViewById(R.id.msgnote_btn);
		msgNoteContent = (TextView) view.findViewById(R.id.msgnote_content);
		// 登陆被顶掉
		if (YuntxFlags.enabledA) {
			this.showMsgNote(true,
					this.mActivity.getApplicationContext().getString(R.string.im_isloginedbyother_reminder), true);
		// 登陆失败
		} else if(YuntxFlags.enabledB){
			this.showMsgNote(true,
					this.mActivity.getApplicationContext().getString(R.string.im_isloginedfailed_reminder), false);
		// 无网络
		}else if (YuntxFlags.enabledC) {
			this.showMsgNote(true,
					this.mActivity.getApplicationContext().getString(R.string.im_isnetbroken), false);
			LogUtil.print("imfragment无网络状态2");
		} else {
			this.showMsgNote(false, "", false);
		}

        msgNoteBtn.setOnClickListener(new ImLogoutClickListener(this));
        msgNoteLayout.setOnClickListener(new NoNetTipClickListener(this));
    }

    /**
	 * 初始化功能入口，包括当前在线设备、系统消息、待办提醒、更多频道
	 *
	 * @param header
	 */
	private void initEntries(final View header) {
		// 当前在线设备
		onlineDeviceEntry = header.findViewById(R.id.mobark_item_im_pcmdr);
		// disturbIcon is used by refreshDisturbState, which checks onlineDeviceEntry for null but
		// not this view.
		disturbIcon = (ImageView) onlineDeviceEntry.findViewById(R.id.im_mdr_disturb);

		// The device list is queried only after the first IM connection has finished.
		if (ImConnectManager.firstConnectDone) {
			ImConnectManager.getInstance().queryOnlineDevices();
		}

		onlineDeviceEntry.setOnClickListener(new PcOnlineClickListener(this));

		// 消息提醒
		sysMsgEntry = header.findViewById(R.id.mobark_item_im_xtxx);
		// The system-message and to-do rows reuse one row layout, so each looks up the same child
		// ids inside its own entry view.
		final ImageView iv = (ImageView) sysMsgEntry.findViewById(R.id.mobark_dy_userheadimage);
		final TextView tv = (TextView) sysMsgEntry.findViewById(R.id.mobark_dy_title);
		iv.setImageResource(R.drawable.mobark_info_icon_xtxx);
		tv.setText(AppUtils.getString2(R.string.imfragment_systemmessage_title));
		sysMsgContent = (TextView) sysMsgEntry.findViewById(R.id.mobark_dy_content);
        sysMsgDate = (TextView) sysMsgEntry.findViewById(R.id.mobark_dy_date);
		sysMsgNumber = (TextView) sysMsgEntry.findViewById(R.id.mobark_immessage_number);

		sysMsgEntry.setOnClickListener(new SysMsgClickListener(this));

		// 待办提醒
		todoEntry = header.findViewById(R.id.mobark_item_im_dbtx);
		final ImageView todoIcon = (ImageView) todoEntry
				.findViewById(R.id.mobark_dy_userheadimage);
		final TextView todoTitle = (TextView) todoEntry.findViewById(R.id.mobark_dy_title);
		todoContent = (TextView) todoEntry.findViewById(R.id.mobark_dy_content);
		todoNumber = (TextView) todoEntry.findViewById(R.id.mobark_immessage_number);
		todoDate = (TextView) todoEntry.findViewById(R.id.mobark_dy_date);
		todoIcon.setImageResource(R.drawable.mobark_info_icon_db);
		todoTitle.setText(AppUtils.getString2(R.string.imfragment_willtodo_title));
		todoEntry.setOnClickListener(new RemindUndoClickListener(this));

		// 更多频道
		channelEntry = header.findViewById(R.id.mobark_item_im_tzgg);
		// The channel views are bound only when the "mrs" module is present; otherwise
		// channelContent, channelNumber and channelDate stay null and the entry is hidden.
		if (MenuUtils.containsModule(
		        this.mActivity, "mrs")) {
            final ImageView todoIcon2 = (ImageView) channelEntry.findViewById(R.id.mobark_dy_userheadimage);
            final TextView todoTitle2 = (TextView) channelEntry.findViewById(R.id.mobark_dy_title);
            channelContent = (TextView) channelEntry.findViewById(R.id.mobark_dy_content);
            channelNumber = (TextView) channelEntry.findViewById(R.id.mobark_immessage_number);
            channelDate = (TextView) channelEntry.findViewById(R.id.mobark_dy_date);
            // Forces the channel badge to a 10 dip square; showChannelEntry only toggles its
            // visibility and never sets text on it.
            ViewGroup.LayoutParams lp = channelNumber.getLayoutParams();
            final int DISPLAY=10;
            final int px = DeviceUtil.dip2px(this.mActivity, DISPLAY);
            if (lp != null) {
                lp.height = px;
                lp.width = px;
            } else {
                lp = new ViewGroup.LayoutParams(px, px);
            }
            channelNumber.setLayoutParams(lp);
            todoIcon2.setImageResource(R.drawable.mobark_info_icon_dyh);
            todoTitle2.setText(AppUtils.getString2(R.string.channal_list_title));
            channelEntry.setOnClickListener(new ChannelListClickListener(this));
        } else {
            if (channelEntry != null) {
                channelEntry.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * 刷新系统消息入口
	 */
	void showSystemMessage(UploadItem info) {
		// retryCount is used as the unread badge: 3 shows "3", while 0 or less hides the badge and
		// clears its text.
		if (info.retryCount > 0) {
			sysMsgNumber.setText("" + info.retryCount);
			sysMsgNumber.setVisibility(View.VISIBLE);
		} else {
			sysMsgNumber.setVisibility(View.GONE);
			sysMsgNumber.setText("");
		}
		if (StringUtils.isNotEmpty(info.text)) {
			sysMsgContent.setText(info.text);
		} else if (isAdded()) {
			sysMsgContent.setText(getResources().getString(R.string.sys_msg_note)
					+ getResources().getString(R.string.app_name));
		}
		// path holds a time value, shown in relative form; an empty path clears the date.
		if (StringUtils.isNotEmpty(info.path)) {
			sysMsgDate.setText(DateUtils.formatRelative(info.path));
		} else {
			sysMsgDate.setText("");
		}
	}

	/**
	 * Static entry point that forwards to showSystemMessage on the given fragment.
	 */
	static void applySystemMessage(IMFragment fragment, UploadItem info) {
		fragment.showSystemMessage(info);
	}

	/**
	 * 刷新待办提醒入口
	 */
	void showTodoEntry(UploadItem info) {
		// The to-do entry is shown only when info.enabled is false; with true the whole row is
		// GONE.
		if (!info.enabled) {
			todoEntry.setVisibility(View.VISIBLE);
			// A zero count leaves the badge INVISIBLE, so it still takes up its space in the row.
			if (info.retryCount != 0) {
				todoNumber.setVisibility(View.VISIBLE);
				todoNumber.setText(String.valueOf(info.retryCount));
			} else {
				todoNumber.setVisibility(View.INVISIBLE);
			}
			if (StringUtils.isNotEmpty(info.text)) {
				todoContent.setVisibility(View.VISIBLE);
				todoContent.setText(info.text);
			} else {
				todoContent.setVisibility(View.VISIBLE);
				todoContent.setText(AppUtils.getString2(R.string.imfragment_willtodo_content));
			}
			// Unlike the system-message row, path is shown here as given, without relative
			// formatting.
			if (StringUtils.isNotEmpty(info.path)) {
				todoDate.setVisibility(View.VISIBLE);
				todoDate.setText(info.path);
			} else {
				todoDate.setVisibility(View.INVISIBLE);
			}
		} else {
			todoEntry.setVisibility(View.GONE);
		}
	}

	/**
	 * Static entry point that forwards to showTodoEntry on the given fragment.
	 */
	static void applyTodoEntry(IMFragment fragment, UploadItem info) {
		fragment.showTodoEntry(info);
	}

	/**
	 * 刷新订阅频道入口
	 */
	void showChannelEntry(UploadItem info) {
		// Same rule as the to-do entry: shown only when info.enabled is false. A non-zero
		// retryCount only reveals the dot-sized badge; the number itself is never shown.
		if (!info.enabled) {
			channelEntry.setVisibility(View.VISIBLE);
			if (info.retryCount != 0) {
				channelNumber.setVisibility(View.VISIBLE);
			} else {
				channelNumber.setVisibility(View.INVISIBLE);
			}
			if (StringUtils.isNotEmpty(info.text)) {
				channelContent.setText(info.text);
			} else {
				channelContent.setText(AppUtils.getString2(R.string.imfragment_channal_content));
			}
		} else {
			channelEntry.setVisibility(View.GONE);
		}
	}

	/**
	 * Static entry point that forwards to showChannelEntry on the given fragment.
	 */
	static void applyChannelEntry(IMFragment fragment, UploadItem info) {
		fragment.showChannelEntry(info);
	}

	/**
	 * 初始化消息列表
	 *
	 * @param view
	 * @param headerView
	 */
	private void initMessageList(final View view, final View headerView) {
		// The header becomes part of the list, so list positions passed to item listeners count
		// the header row too.
		messageListView = (DelSlideListView) view.findViewById(R.id.immessagelist_listview);
		messageListView.addHeaderView(headerView);
		messageListView.setAdapter(messageAdapter);
		// The fragment is both the list's delete and tap listener and the adapter's delete
		// listener, so a swipe delete from either one ends in onDeleteItem.
		messageListView.setDeleteListioner(this);
		messageListView.setSingleTapUpListenner(this);
		messageAdapter.setDeleteListener(this);

		// Fills the list from the local store right away, before any network refresh.
		refreshImDataList();
	}

	final void refreshDisturbState() {
		final Global gbl = Global.getInstance();
		final Context con = gbl.getContext();
		final PreferenceHelper pre = PreferenceHelper.getInstance(con);
		// Entry visibility depends on ecOnlineKey (default false) and the icon on notDisturbKey
		// (default true): both true shows entry and icon; ecOnline true with notDisturb false
		// shows the entry without the icon; ecOnline false hides the entry entirely.
		final boolean boE = pre.getBoolean(ImUtils.ecOnlineKey, false);
		final boolean boS = pre.getBoolean(ImUtils.notDisturbKey, true);
		if(onlineDeviceEntry!=null) {
			if (boE) {
				if (boS) {
					this.disturbIcon.setVisibility(View.VISIBLE);
				} else {
					this.disturbIcon.setVisibility(View.GONE);
				}
				onlineDeviceEntry.setVisibility(View.VISIBLE);
			} else {
				onlineDeviceEntry.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each call starts a new thread; nothing here stops a second one from running at the same
	 * time.
	 */
	final void fetchNoticeList() {
		new Thread(new SystemMessageRefreshTask(this)).start();
	}

	private void fetchEventList(){
		new Thread(new RemindEventRefreshTask(this)).start();
	}

	private void fetchContentList(){
		new Thread(new ChannelStatusRefreshTask(this)).start();
	}

	/**
	 * Runs ImRemindRunnable on a fresh thread for each call; several handler cases and
	 * handleLatestNotify can start several of them.
	 */
	final void checkImFlag() {
		LogUtil.debug(TAG, "checkImFlag");
        Thread thread = new Thread(new ImRemindRunnable(this));
		thread.start();
	}

	// 设置主界面上的未读提示
	void setMainUnreadVisible(boolean visible) {
		// getActivity is null once the fragment is detached, so the tip is then left alone.
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null) {
			if (visible) {
				activity.setMessageTipVisible(true);
			} else {
				activity.setMessageTipVisible(false);
			}
		}
	}

	/**
	 * Static entry point that forwards to setMainUnreadVisible on the given fragment.
	 */
	static void applyMainUnread(IMFragment fragment, boolean visible) {
		fragment.setMainUnreadVisible(visible);
	}

	final void refreshImDataIfChanged() {
		LogUtil.debug(TAG, "im refreshImData");
		// Reloads only when the global session id differs from the one last seen, so repeated
		// calls with no new session skip the store read and the adapter update.
		if (!lastSessionId.equals(YuntxMessageManager.sessionId)) {
            lastSessionId = YuntxMessageManager.sessionId;
            final ImDataManager idm = ImDataManager
                    .getInstance(this.mActivity);
            sessionList = idm.getAllNotices();

			// 未开通IM模块时只保留公告会话
			if (!MenuUtils.containsModule(
			        this.mActivity, "im")) {
				List iList=new ArrayList();
				if (sessionList!=null) {
					for (Object object : sessionList) {
						SessionInfo ss=(SessionInfo) object;
						if ("woshigonggao".equals(ss.getSessionId())) {
							iList.add(ss);
							break;
						}
					}
				}
				sessionList = iList;
			}

            messageAdapter.setSessions(sessionList);
        }
	}

	/**
	 * Same filtering as refreshImDataIfChanged, but it always reloads and does not update
	 * lastSessionId.
	 */
	final void refreshImDataList() {
		LogUtil.debug(TAG, "im refreshImData2");
		final ImDataManager idm = ImDataManager.getInstance(this.mActivity);
		sessionList = idm.getAllNotices();
		// 未开通IM模块时只保留公告会话
		if (!MenuUtils.containsModule(
		        this.mActivity, "im")) {
			List iList=new ArrayList();
			if (sessionList!=null) {
				for (Object object : sessionList) {
					SessionInfo ss=(SessionInfo) object;
					if ("woshigonggao".equals(ss.getSessionId())) {
						iList.add(ss);
						break;
					}
				}
			}
			sessionList = iList;
		}
		messageAdapter.setSessions(sessionList);
	}

	/**
	 * Must run after initMessageList and after the base class has set up mobark_img_first and
	 * mobark_img_second.
	 */
	private void bindClickListeners() {
		messageListView.setOnItemClickListener(new ImItemClickListener(this));

		mobark_img_second.setOnClickListener(new GroupChatClickListener(this));

		mobark_img_first.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onDeleteItem(int position, SessionInfo sessionInfo) {
		// The slide is closed before the store call, so the row is no longer open when the list
		// updates. Mode 2 is the same save mode handleLatestNotify uses for the announcement
		// session.
		messageListView.closeSlide();
		ImMessageHelper.saveMessage(mActivity, sessionInfo,
		        2, sessionHandler);
	}

	/**
	 * Does nothing before onCreate has created the adapter.
	 */
	public void updateEnterInfo(String key, EnterDetailInfo detail) {
		if (messageAdapter != null) {
			messageAdapter.putContact(key, detail);
		}
	}

	private void registerImReceiver() {
		final IntentFilter intentFilter = new IntentFilter();

		// One receiver covers notice pushes, login results, logout by another device, network loss
		// and return, announcements and changes to the online device.
		intentFilter.addAction("com.fh.im.notice");
		intentFilter.addAction("com.fh.notify.new");
		intentFilter.addAction("com.fh.gtasks.push");

		intentFilter
				.addAction("im_isloginsuccessed");
		intentFilter
				.addAction("im_isloginedfailed");
		intentFilter
				.addAction("is_LogedOutByOther");
		intentFilter
				.addAction("im_isnetbroken");
		intentFilter
				.addAction("im_isnetconnect");
		intentFilter
				.addAction("im_isnoticegonggao");
		intentFilter
				.addAction("im_ecispconlinechange");
		// onCreateView can run again for the same fragment, so any earlier receiver is removed
		// first to avoid registering it twice.
		if (this.imReceiver != null) {
			mActivity.unregisterReceiver(this.imReceiver);
		}
		this.imReceiver = new IMBroadcastReceiver(this);
		mActivity.registerReceiver(this.imReceiver, intentFilter);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	        final ViewGroup container, final Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		final View view = inflater.inflate(R.layout.mobark_fragment_im,
				container, false);
		// Registering here and unregistering only in onDestroy keeps the receiver active while the
		// view is off screen.
		registerImReceiver();
		return view;
	}

	public void loadData() {
		Log.d(TAG, "onLoad");
		// Order: 3 starts the notice refresh task, then the event task starts, 20007 requests the
		// to-do list, channel requests go out only with "mrs", and 4 requests the notice list; the
		// replies come back in initHandler.
		getmHandler().sendEmptyMessage(3);
		fetchEventList();
		getmHandler().sendEmptyMessage(20007);
		if (MenuUtils.containsModule(
		        this.mActivity, "mrs")) {
            fetchContentList();
            subscribeChannelRefresh();
        }
		refreshDisturbState();

        getmHandler().sendEmptyMessage(4);
		// Here the flags are checked in the order C, A, B, so a missing network outranks the other
		// states, unlike in initMsgNote.
		if (YuntxFlags.enabledC) {
			this.showMsgNote(true,
					this.mActivity.getApplicationContext().getString(R.string.im_isnetbroken), false);
			LogUtil.print("imfragment无网络状态1");
		} else if (YuntxFlags.enabledA) {
			this.showMsgNote(true,
					this.mActivity.getApplicationContext().getString(R.string.im_isloginedbyother_reminder), true);
		} else if(YuntxFlags.enabledB){
			this.showMsgNote(true,
					this.mActivity.getApplicationContext().getString(R.string.im_isloginedfailed_reminder), false);
		}else {
			this.showMsgNote(false, "", false);
		}
		checkImFlag();
		handleLatestNotify();
	}

	private void subscribeChannelRefresh(){
		Log.d(TAG, "订阅频道刷新");
		// Queued as 21011 so the channel-list request is sent from initHandler.
		getmHandler().sendEmptyMessage(21011);
	}

	public void mergeContentIntoChannels(ArrayList datas) {
		// Returns until case 8888 has stored a channel list; without channels the contents are not
		// merged or saved.
		if (channelList == null || datas == null) {
			return;
		}
		// Each content is appended to every channel with the same channelCode. Lists are created
		// when first needed and only appended to, never cleared, so merging the same data twice
		// adds it twice.
		for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>) channelList) {
			for (ContentInfo content : (ArrayList<ContentInfo>) datas) {
				if (channel.channelCode.equals(content.channelCode)) {
					if (channel.mContentInfos == null) {
						channel.mContentInfos = new ArrayList<ContentInfo>();
					}
					channel.mContentInfos.add(content);
				}
			}
		}
		// The latest contents are written to the store only after the merge, so
		// updateLatestContents sees the contents just added.
		channelDbManager = ChannelDbManager.getInstance();
		channelDbManager.updateLatestContents(channelList);
		channelDbManager.saveContents(datas);
	}

	public void showMsgNote(final boolean show, final String msg,
	                        final boolean showButton) {
		if (show) {
			msgNoteLayout.setVisibility(View.VISIBLE);
			msgNoteContent.setText(msg);
			// A true third argument shows msgNoteBtn, a false one hides it. With show false the
			// whole note is hidden and msg is ignored.
			if (showButton) {
				msgNoteBtn.setVisibility(View.VISIBLE);
			} else {
				msgNoteBtn.setVisibility(View.GONE);
			}
		} else {
			msgNoteLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// isVisible is logged to trace when the tab is actually on screen.
		Log.d(TAG, "onStart" + " visible:" + isVisible()
				);
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "visible:" + isVisible()
				);
		// Removing before posting means quick repeated resumes leave only one refresh pending, run
		// 200 ms after the last resume.
		refreshHandler.removeMessages(refreshMsgWhat);
		refreshHandler.sendEmptyMessageDelayed(refreshMsgWhat, 200);
		// Called on every resume; any check of whether IM is needed happens inside UpdateFlow.
		UpdateFlow.startImIfNeeded();
		super.onResume();
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		Log.d(TAG, "onHiddenChanged," + hidden);
		Log.d(TAG, "onHiddenChanged,isVisible:" + isVisible()
				);
		if (!hidden && isVisible()) {
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	public void handleLatestNotify() {
		final NotifyEventInfo notice = NoticeStore.getInstance()
				.queryLatestNotice();
		// 最新一条通知没有uuid时重置公告会话
		if (notice == null || StringUtils.isEmpty(notice.noticeuuid)) {
			if (sessionList != null && sessionList.size() > 0) {
                final ImDataManager imMng = ImDataManager
                        .getInstance(this.mActivity);
                SessionInfo cachSession = imMng
                        .getNoticeBySession("woshigonggao");
                if(cachSession != null&&StringUtils.isNotEmpty(cachSession.getSessionId()) ) {
                	SessionInfo sess = new SessionInfo();
                	sess.setSessionId("woshigonggao");
                    ImMessageHelper.saveMessage(this.mActivity, sess,
                            2, sessionHandler);
                }
			}
			checkImFlag();
			refreshImDataIfChanged();
			return;
		}
		if (notice != null && StringUtils.isNotEmpty(notice.noticeuuid)) {
			// The session's unread count is the number of unread notices in NoticeStore.
			final SessionInfo session = SessionInfo.fromNotifyEvent(notice,NoticeStore
					.getInstance().queryUnreadNotices().size());
			// The key joins uuid, account and ecid, e.g. uuid "n1", account "u", ecid "e" gives
			// "n1u@e", so the same notice under another account or enterprise counts as new.
			StringBuilder sb = new StringBuilder();
			sb.append(notice.noticeuuid);
			sb.append(Global.getInstance().getPersonInfo().getAccount());
			sb.append("@");
			sb.append(Global.getInstance().getSettinfo().getEcid());
			String noticeKey = sb.toString();

			String aString = DeviceUtil.getPreference(mActivity,
					"savenoticeUuid", "");
			// 与上次保存的通知标识相同则更新，否则保存标识并插入
			if(noticeKey.equals(aString)){
				ImDataManager.getInstance(this.mActivity).updateNoticeSession(session, true, 1, sessionHandler);
			}else{
				DeviceUtil.putPreference(this.mActivity, "savenoticeUuid", noticeKey);
				ImDataManager.getInstance(this.mActivity).saveNoticeIfExists(session, true, 1, sessionHandler);}
		} else {
			checkImFlag();
			refreshImDataIfChanged();
		}
	}

	public void refreshMessageAdapter() {
		if (messageAdapter != null) {
			messageAdapter.refreshMyPhoto();
		}
	}

	@Override
	public void onSingleTapUp() {
	}

	@Override
	public boolean canDelete(int position) {
		// Every row, the header included, is allowed to be swiped for delete.
		return true;
	}

	@Override
    public void initHandler(Message msg) {
        // The what-codes come from two sources: codes queued by this fragment (1 to 4, 20007,
        // 21011) and replies to sendHttpMsg, whose codes match the msgno set on each response
        // object (e.g. 8888, 262176).
        switch (msg.what) {
        case 1:
			refreshImDataIfChanged();
			break;
        case 2:
            // The progress bar is shown before the null check, and case 1028 hides it again when
            // the reply comes back.
            showProgressBar();
            if (pushAppInstall != null) {
                GetAppDownloadUrlEvent reqMsg = new GetAppDownloadUrlEvent();
                GetAppDownloadUrlRsp repMsg = new GetAppDownloadUrlRsp();
                reqMsg.appid_ = pushAppInstall.getAppid();
                reqMsg.appVersion = pushAppInstall.getAppVersion();
                reqMsg.type = pushAppInstall.getAppType();
                sendHttpMsg(reqMsg, repMsg);
            }
            break;
        case 3:
			fetchNoticeList();
			break;
        case 4:
        {
            final GetNoticeListEvent evtObj = new GetNoticeListEvent();
            // Requests only notices newer than the stored timestamp; case 262165 requests more
            // pages through this case.
            evtObj.setTimeStamp(NoticeStore.getInstance().readTimestamp());
            final GetNoticeListRsp repMsg = new GetNoticeListRsp();
            sendHttpMsg(evtObj, repMsg);
            break;
        }
		case 1028:// 应用下载地址获取
			hideProgressBar();
			if (msg.obj instanceof GetAppDownloadUrlRsp) {
				final GetAppDownloadUrlRsp obj = (GetAppDownloadUrlRsp) msg.obj;
				if (obj.isOK()) {
					if (obj.downloadurl != null) {
						AppDataInfo info = new AppDataInfo();
						if (pushAppInstall != null) {
							info.appid_ = pushAppInstall.getAppid();
							info.serversion_ = pushAppInstall.getAppVersion();
						}
						String size = obj.filesize;
						// Example: a filesize of "12.5" gives a description formatted from 12.5
						// and appSize_ 12 after truncation to int; "0.0" gives an empty
						// description and appSize_ 0. appSize_ is then set again from size, and
						// that value is the one kept.
						if (size.equals("0.0")) {
							info.appSizeDescription_ = "";
						} else {
							info.appSizeDescription_ = size;
						}

						if (StringUtils.isNotEmpty(info.appSizeDescription_)) {
							float nf = AppUtils.parseFloatOrDefault(info.appSizeDescription_, 0f);
							info.appSize_ = (int) nf;
							info.appSizeDescription_ = AppUtils.formatSizeKb(nf);
						}
						info.filesize = size;
						float sf = AppUtils.parseFloatOrDefault(size, 0);
						info.appSize_ = (int) sf;
						info.name_ = obj.appName;
						info.artworkurl = obj.artworkurl;
						info.downloadurl = obj.downloadurl;
						info.apptype = obj.apptype;
						// The download goes ahead only when the reply is OK and has a download
						// URL; a failed reply shows its result message, if there is one, as a
						// toast.
						AppActionHelper.checkSizeAndDownload(info,
								mActivity, true, false, true, true);

					}
				} else {
					String message = obj.getResultmessage();
					if (StringUtils.isNotEmpty(message)) {
						Toast.makeText(mActivity, message,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 8888:// 订阅频道

            // A channel list reply that is OK replaces both the stored channels and channelList.
            // The content request below goes out whatever the reply was, so contents are merged
            // into the last good list.
            if (msg.obj instanceof ResponseMsg) {
				GetChannelListRsp rsp_3 = (GetChannelListRsp) msg.obj;
				if (rsp_3.isOK()) {
					//频道订阅状态本地同步
					channelDbManager = ChannelDbManager.getInstance();
					channelDbManager.saveChannels(rsp_3.getList());
					channelList = rsp_3.getList();
				}
				}
			    GetContentEvent reqMsg2 = new GetContentEvent();
                GetContentListRsp repMsg2 = new GetContentListRsp();
                // 262176 routes the content reply to the merge case further down.
                repMsg2.setMsgno(262176);
                sendHttpMsg(reqMsg2, repMsg2);
			break;
		case 20007:// 请求待办
			sendHttpMsg(new GetEventListEvent(), new GetEventListRsp());
			break;
		case 21011:
	        final GetChannelListEvent reqChaMsg = new GetChannelListEvent();
	        final GetChannelListRsp repChaMsg = new GetChannelListRsp();
	        // 8888 makes the reply land in the channel-list case above, which then chains the
	        // content request.
	        repChaMsg.setMsgno(8888);
			sendHttpMsg(reqChaMsg, repChaMsg);
			break;
        case 262164:
			// Only a reply with hasNew set restarts the event task and the IM flag check.
			if (msg.obj instanceof GetEventListRsp && ((GetEventListRsp) msg.obj).hasNew) {
				fetchEventList();

				checkImFlag();
			}
		break;
        case 262165:{
            final GetNoticeListRsp og = (GetNoticeListRsp) msg.obj;
            // Pages through notices: while hasMore, case 4 sends another request. After the last
            // page, a reply with hasNew sends the "com.fh.notice.new" broadcast and rebuilds the
            // announcement session.
            if (og.hasMore()) {
                this.getmHandler().sendEmptyMessage(4);
            } else {
                if (og.hasNew) {
                    final Intent i = new Intent();
                    i.setAction("com.fh.notice.new");
                    mActivity.sendBroadcast(i);
                    handleLatestNotify();
                }
            }
        }
            break;
		case 262176:
			if (msg.obj instanceof ResponseMsg) {
				final GetContentListRsp rsp_1 = (GetContentListRsp) msg.obj;
				// Merging happens whatever the list size; only a non-empty list starts the channel
				// status task and the IM flag check.
				mergeContentIntoChannels(rsp_1.getList());
				if (rsp_1.getList() != null && rsp_1.getList().size() > 0) {
                	fetchContentList();
					checkImFlag();
                }
			}
			break;
		default:
			break;
		}
    }

}
