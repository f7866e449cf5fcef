/*
 * Drives the message tab of the pad layout. It shows fixed header rows for online devices, to-do
 * reminders, subscribed channels and system push messages above a swipe-to-delete list of IM
 * sessions, and it hosts a search panel over contacts, groups and chat messages. onCreateView
 * registers the broadcast receiver, finds the search views and binds their listeners.
 * onViewCreated then builds the header rows and the session list, which the refresh methods
 * dereference, so views must be bound before any refresh runs. onResume and EventBus calls run
 * loadAll, which queues handler codes; handleMessage turns those codes into server requests and
 * then applies the replies to the rows.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Build;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.notice.NoticeStore;
import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.GetChannelListEvent;
import com.welmerex.mobileark.net.event.GetContentEvent;
import com.welmerex.mobileark.net.event.GetEventListEvent;
import com.welmerex.mobileark.net.event.GetNoticeListEvent;
import com.welmerex.mobileark.net.event.app.GetAppDownloadUrlEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.net.rsp.GetChannelListRsp;
import com.welmerex.mobileark.net.rsp.GetContentListRsp;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlRsp;
import com.welmerex.mobileark.net.rsp.more.GetEventListRsp;
import com.welmerex.mobileark.net.rsp.more.GetNoticeListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter2;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.mobileark.ui.widget.delete.DelSlideListView;
import com.welmerex.mobileark.ui.widget.delete.SingleTapListener;
import com.welmerex.mobileark.ui.widget.delete.SlideDeleteListener;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.push.PushAppInstall;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Serves as the delete and single-tap listener of its own session list, and handles every message
 * posted through getHandler(), so each asynchronous refresh returns here through handleMessage.
 */
public class MessagePadFragment extends BasePadFragment implements
		DialogInterface.OnCancelListener,BundleConsumer,SlideDeleteListener,SingleTapListener {
	private static final String TAG = MessagePadFragment.class.getSimpleName();
	/**
	 * Badge on the to-do row showing how many reminder events have eventtype "0"; it is made
	 * INVISIBLE rather than GONE, so the row keeps its layout when the count is zero.
	 */
	private TextView todoCount;
	private TextView todoContent;
	private TextView todoDate;
	private View todoItem;
	private View systemItem;
	private TextView systemDate;
	private TextView systemContent;
	/**
	 * Online-device row in the header; refreshMdrState shows it only while the stored online flag
	 * is true.
	 */
	private View mdrItem;
	private ImageView disturbIcon;
	private View notifyItem;
	private TextView notifyCount;
	private TextView notifyContent;
	private TextView notifyDate;
	private TextView systemCount;

	/**
	 * The header or session row currently marked selected; refreshChannelVisibility compares it
	 * with notifyItem to decide whether to pop the detail back stack.
	 */
	private View selectedView;
	DelSlideListView messageListView;
	MessageListAdapter imAdapter;
	/**
	 * Sessions last read from ImDataManager; it starts as an empty list in onCreate, so the size
	 * check in sendNoticeMessage works before the first load.
	 */
	List<SessionInfo> imList;
	/**
	 * Replaced on each registration and unregistered in onDestroy.
	 */
	private MessageBroadcastReceiver imStateReceiver;
	/**
	 * Supplies the app id, version and type for the download-url request under 2006 and fills
	 * AppDataInfo under 1028; both places skip those fields when it is null.
	 */
	private PushAppInstall pushAppInstall;
	private View noteLayout;
	private TextView noteContent;
	private View noteButton;
	ContactSyncManager contactManager;
	private ChannelDbManager channelManager;

	private ImageView addContactButton;
	/**
	 * Preference key that stores the last seen notice as uuid + account + "@" + ecid;
	 * sendNoticeMessage compares against it to choose between update and save.
	 */
	private final String noticeUuidKey = "savenoticeUuid";
	/**
	 * Channels from the most recent channel-list reply; applyChannelContents attaches contents to
	 * these objects, so the 8888 reply must be handled before 262176.
	 */
	private ArrayList channelList = new ArrayList();
	/**
	 * Fixed at 1, so the content request sent under 8888 always tags its reply with 262176.
	 */
	private final int initialPage = 1;

	boolean loaded = false;
	/**
	 * Matching messages of the notice session, found by buildChatMoreList and kept out of the
	 * result rows.
	 */
	List gongGaoList = new ArrayList();

	// 搜索
	SearchResultAdapter2 searchAdapter ;
	ListView searchListView;
	XListView searchXListView;
	View chatMoreSearchLayout;
	View searchLayoutView;
	View msgPadLayout;
	EditText searchInput;
	private LinearLayout searchLayout;
	RelativeLayout searchLayoutMsg;
	ImageView searchBackButton;
	private ImageView chatMoreBackButton;
	ImageView contactInfoImage;
	TextView searchChatMoreName;
	TextView searchDeleteButton;
	SearchResultAdapter listAdapter;
	LinearLayout noResultLayout;
	TextView noResultText;
	TextView noResultTextCenter;
	TextView noResultTextRight;
	ImageView searchImage;
	/**
	 * Current search text; the contact branch passes a lowercased copy to the adapter for
	 * highlighting but queries with the original.
	 */
	String searchKeyword = "";
	ArrayList contactResults;
	ArrayList groupList;
	/**
	 * Chooses the branch of refreshSearchResults: "contact", "group" or "chatMore".
	 */
	String searchType = "contact";
	String searchFilter = "";
	String searchHint = "";
	/**
	 * Whether pull-to-load stays enabled; each branch sets it false when a result has fewer than
	 * pageSize rows.
	 */
	boolean hasMore =true;
	int pageOffset=0;
	/**
	 * Page size for contact queries and the threshold that decides hasMore.
	 */
	private final int pageSize=15;
	/**
	 * Kept parallel to the search result rows: entry i is the message behind row i, filled by
	 * collectChatItems and buildChatMoreList, and both clear it first.
	 */
	List selectedInfos = new ArrayList();
	ArrayList chatMoreResults = new ArrayList();
	ArrayList tempChatList;
	/**
	 * Last map from chat descriptor to matching messages built by buildChatMoreList.
	 */
	Map imMessageMap = null;
	private ImDataManager imDataManager ;

	private PersonInfo personInfo = null;
	private OaSetInfo settingInfo = null;
	String pendingText = "";
	Intent pendingIntent = null;
	boolean fromChat=false;

	/**
	 * Resumed from the 262164 reply when unread to-do events exist, so an open to-do pane shows
	 * the new data.
	 */
	RemindUndoPadFragment remindFragment;
	/**
	 * Resumed from applyChannelContents when channels have unread content.
	 */
	ChannelPadFragment channelFragment;

	/**
	 * Listens for IM notice, login, network, online-device and to-do broadcasts. Any earlier
	 * receiver is unregistered first, so repeated calls leave exactly one registered.
	 */
	private void registerImReceiver() {
		IntentFilter imFilter = new IntentFilter();
		imFilter.addAction("com.fh.im.notice");
		imFilter.addAction("com.fh.notify.new");
		imFilter.addAction("com.fh.remind.new");
		imFilter.addAction("com.fh.channel.new");
		imFilter.addAction("com.fh.gtasks.push");
		imFilter.addAction("im_isloginsuccessed");
		imFilter.addAction("im_isloginedfailed");
		imFilter.addAction("is_LogedOutByOther");
		imFilter.addAction("im_isnetbroken");
		imFilter.addAction("im_isnetconnect");
		imFilter.addAction("com.fh.im.statechanged");
		imFilter.addAction("im_isnoticegonggao");
		imFilter.addAction("im_ecispconlinechange");
		if (imStateReceiver != null) {
			activity.unregisterReceiver(imStateReceiver);
		}
		imStateReceiver = new MessageBroadcastReceiver(this);
		// From API 33 an app-only receiver must say so, or registration throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(imStateReceiver, imFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(imStateReceiver, imFilter);
		}
	}

	/**
	 * Each listener receives this fragment so it can reach its fields; initViews must run first,
	 * because every view used here comes from it.
	 */
	private void bindListeners() {
		searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		searchLayoutMsg.setOnClickListener(new SearchOpenClickListener(this));
		searchBackButton.setOnClickListener(new SearchBackClickListener(this));
		chatMoreBackButton.setOnClickListener(new SearchExitClickListener(this));
		searchDeleteButton.setOnClickListener(new SearchClearClickListener(this));
		msgPadLayout.setOnClickListener(new KeyboardHideClickListener(this));
		searchInput.addTextChangedListener(new MessageSearchTextWatcher(this));
		searchListView.setOnScrollListener(new ScrollRecordListener(this));
		searchListView.setOnItemClickListener(new MessageItemClickListener(this));
		searchXListView.setOnScrollListener(new ScrollReleaseListener(this));
		searchXListView.setOnItemClickListener(new MessageItemClickListener2(this));
	}

	final void refreshMdrState() {
		// the device item is only shown while online
		Context ctx = Global.getInstance().getContext();
		// The online flag defaults to false, so the device row stays hidden until the flag has
		// been written; no-disturb defaults to true, so the mute icon shows for an online device
		// with no stored setting.
		PreferenceHelper prefHelper = PreferenceHelper.getInstance(ctx);
		boolean online = prefHelper.getBoolean(ImUtils.ecOnlineKey, false);
		boolean notDisturb = prefHelper.getBoolean(ImUtils.notDisturbKey,
				true);
		// mdrItem is null until initNotifyItems has built the header, and the method then does
		// nothing.
		if (mdrItem != null) {
			if (online) {
				if (notDisturb) {
					disturbIcon.setVisibility(View.VISIBLE);
				} else {
					disturbIcon.setVisibility(View.GONE);
				}
				mdrItem.setVisibility(View.VISIBLE);
			} else {
				mdrItem.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs only when the "mrs" module is present. 21011 sends the channel-list request, whose
	 * reply then triggers the content request, and 20007 sends the event-list request answered
	 * under 262164.
	 */
	private void requestChannelAndEvents() {
		Log.d(TAG, "订阅频道刷新");
		// 频道列表
		getHandler().sendEmptyMessage(21011);

		// 待办事件列表
		getHandler().sendEmptyMessage(20007);
	}

	final void refreshTodoItem() {
		Log.d(TAG, "待办提醒刷新");
		// Counts events with eventtype "0" for the badge, while the preview uses the first event
		// whatever its type; for types "0", "1", "0" the badge shows 2 and the text is the first
		// event's title.
		int number = 0;
		ArrayList list = RemindStore.getInstance().getAllEvents();

		for (RemindEventInfo info : (ArrayList<RemindEventInfo>) list) {
			if ("0".equals(info.eventtype)) {
				number++;
			}
		}

		if (number != 0) {
			todoCount.setVisibility(View.VISIBLE);
			todoCount.setText(number + "");
		} else {
			todoCount.setVisibility(View.INVISIBLE);
		}

		if (list != null && list.size() > 0) {
			todoContent.setVisibility(View.VISIBLE);
			todoDate.setVisibility(View.VISIBLE);
			todoDate.setText(DateUtils.formatRelative(((RemindEventInfo) list
					.get(0)).timestamp));

			todoContent.setText(((RemindEventInfo) list.get(0)).title);
		} else {
			todoContent.setVisibility(View.VISIBLE);
			todoContent.setText(AppUtils
					.getString2(R.string.imfragment_willtodo_content));
			todoDate.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Badge visibility follows ChannelDbManager's unread flag; the preview text is the latest
	 * stored title, or the default channel text when that is null.
	 */
	final void refreshChannelItem() {
		channelManager = ChannelDbManager.getInstance();
		
		if (channelManager
				.hasUnread()) {
			notifyCount.setVisibility(View.VISIBLE);
		  } else {
			  notifyCount.setVisibility(View.INVISIBLE);
			}
		
		String content = channelManager.getLatestTitle();

		if (content != null) {
			notifyContent.setText(content);
		} else {
			notifyContent.setText(AppUtils
					.getString2(R.string.imfragment_channal_content));
		}
	}

	final void refreshImData() {
		
		LogUtil.debug(TAG,"im refreshImData");
		
		// Reloads every session from ImDataManager and replaces the adapter's data before
		// redrawing.
		imList = ImDataManager.getInstance(activity).getAllNotices();
		imAdapter.setSessions(imList);
		imAdapter.notifyDataSetChanged();

		// When the first session's id equals ImUtils.defaultText, that session is reselected.
		// getChildAt counts only visible children, and the header added in initImList is child 0
		// while the list is at the top, so child 1 is the first session row.
		if (StringUtils.isNotEmpty(ImUtils.defaultText)
				&& imList != null && imList.size() > 0
				&& imList.get(0) != null
				&& imList.get(0).getSessionId().equals(ImUtils.defaultText)) {
			if (messageListView.getChildAt(1) != null) {
				selectItemView(messageListView.getChildAt(1));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on an OK result from the add-contact screen that carries extras; it opens a
		// chat pane with the returned GoMessageChatActivityInfo.
		if (data != null && resultCode != Activity.RESULT_CANCELED && data.getExtras() != null
				&& requestCode == AddContactActivityPad.ADD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			MessageChatPadFragment chatPadFragment = new MessageChatPadFragment();
			chatPadFragment.setChatInfo((GoMessageChatActivityInfo) data.getSerializableExtra("GoMessageChatActivityInfo"));
			navigateTo(chatPadFragment, true);
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}

	/**
	 * Registers with EventBus and creates the adapter and an empty session list before
	 * super.onCreate, so both exist before any view or event code runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		imAdapter = new MessageListAdapter(activity);
		imList=new ArrayList<SessionInfo>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The receiver is registered before initViews, and bindListeners runs after it because
		// every listener target comes from initViews; contactManager is set last and is first
		// needed by refreshSearchResults.
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_pad_fragment_message,
				container, false);

		imDataManager = ImDataManager.getInstance(activity);
		personInfo = Global.getInstance().getPersonInfo();
		settingInfo = Global.getInstance().getSettinfo();
		addContactButton = (ImageView) view
				.findViewById(R.id.mobark_contact_add);
		searchChatMoreName = (TextView)view.findViewById(R.id.search_chat_more_name);
		registerImReceiver();

		initViews(view);
		bindListeners();

		contactManager = ContactSyncManager.getInstance();

		return view;
	}

	/**
	 * Looks up the search panel views; when the "im" module is absent, the whole search block is
	 * hidden.
	 */
	private void initViews(View view) {
		msgPadLayout = (LinearLayout)view.findViewById(R.id.mobark_msg_pad_layout);
		searchLayout = (LinearLayout)view.findViewById(R.id.search_layout);
		searchLayoutMsg = (RelativeLayout)view.findViewById(R.id.search_layout_msg);
		searchImage = (ImageView)view.findViewById(R.id.search_img);
		searchInput = (EditText)view.findViewById(R.id.search_input_pad);
		searchImage = (ImageView)view.findViewById(R.id.search_img);
		searchListView = (ListView)view.findViewById(R.id.search_list_pad);
		noResultLayout = (LinearLayout)view.findViewById(R.id.no_search_result_lay);
		contactInfoImage = (ImageView)view.findViewById(R.id.contact_info_img);
		noResultText = (TextView)view.findViewById(R.id.no_search_result_text);
		noResultTextCenter = (TextView)view.findViewById(R.id.no_search_result_text_center);
		noResultTextRight = (TextView)view.findViewById(R.id.no_search_result_text_right);
		searchDeleteButton = (TextView)view.findViewById(R.id.search_dele);
		searchImage = (ImageView)view.findViewById(R.id.search_img);
		searchXListView = (XListView)view.findViewById(R.id.search_add_xlist_pad);
		searchBackButton = (ImageView)view.findViewById(R.id.search_back_pad);
		chatMoreSearchLayout = (RelativeLayout)view.findViewById(R.id.search_layout_chat_more);
		chatMoreBackButton = (ImageView)view.findViewById(R.id.search_back_pad_chat_more);
		searchLayoutView = (LinearLayout)view.findViewById(R.id.search_layout);

		 listAdapter = new SearchResultAdapter(activity);

			if (!MenuUtils.containsModule(activity, "im")) {
				searchLayoutView.setVisibility(View.GONE);
			}
	}



	/**
	 * The receiver is unregistered inside try, so a receiver that is not registered is only logged
	 * and cannot stop the teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		try {
			activity.unregisterReceiver(imStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * EventBus delivers Boolean posts here on the main thread; true runs a full reload and false
	 * is ignored.
	 */
	public void onEventMainThread(Boolean changed) {
		if (changed) {
			loadAll();
		}
	}

	/**
	 * Reloads every section each time the fragment resumes, then asks UpdateFlow to start IM if
	 * needed.
	 */
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "visible:" + isVisible());

		loadAll();

		UpdateFlow.startImIfNeeded();

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart visible:" + isVisible());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onSingleTapUp() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LogUtil.debug(TAG,"onViewCreated");

		addContactButton.setOnClickListener(new AddGroupClickListener(this));
		setRoundedBackground(getResources().getColor(R.color.m_pad_topbar_bgcolor), R.id.mobark_msg_pad_layout, true, false);

		initViews(view);
		
		setupHeaderAndList(view);
		bindImListClick();

		
		  if (!MenuUtils.containsModule(activity, "im")) {
			
			searchLayout.setVisibility(View.GONE);
			  todoItem.setBackgroundResource(R.drawable.mobark_pad_more_item_on_click);
		}
	}

	

	/**
	 * Session taps go to ImItemClickListener; positions include the header at position 0.
	 */
	private void bindImListClick() {
		messageListView.setOnItemClickListener(new ImItemClickListener(this));
	}


	/**
	 * Shows the to-do row whenever any event exists, regardless of eventtype, and hides it when
	 * the store returns null or an empty list.
	 */
	private void refreshTodoVisibility() {
		ArrayList list = RemindStore.getInstance().getAllEvents();
		if (list != null && list.size() > 0) {
			todoItem.setVisibility(View.VISIBLE);
		} else {
			todoItem.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies only with the "mrs" module. The channel row is hidden when no channels are stored,
	 * and if that row was selected, the back stack is popped so the detail pane no longer shows
	 * channel content.
	 */
	private void refreshChannelVisibility() {
		if (MenuUtils.containsModule(getActivity(), "mrs")) {
			channelManager = ChannelDbManager.getInstance();
			List channelList = channelManager.getChannels();

			if (channelList != null && channelList.size() > 0) {
				notifyItem.setVisibility(View.VISIBLE);
			} else {
				notifyItem.setVisibility(View.GONE);
				
				// 如果频道没有，则pop所有响应栈
				if (selectedView == notifyItem&&getFragmentManager().getBackStackEntryCount()>0) {
					for(int i = getFragmentManager().getBackStackEntryCount() ; i >= 0 ; i --){
						getFragmentManager().popBackStackImmediate();
					}
				}
				
			}
		}
	}

	/**
	 * The header is added before setAdapter, the order ListView requires on older Android
	 * versions. This fragment becomes both the slide-delete and the tap listener, then the first
	 * load of sessions runs.
	 */
	private void initImList(View view,View header) {
		messageListView = (DelSlideListView)view.findViewById(R.id.immessagelist_listview);
		messageListView.addHeaderView(header);
		messageListView.setAdapter(imAdapter);
		messageListView.setDeleteListioner(this);
		messageListView.setSingleTapUpListenner(this);
		imAdapter.setDeleteListener(this);
		refreshImData();
	}

	/**
	 * Forwards the flag to MainPadActivity.setMenuVisible; the hosting activity must be a
	 * MainPadActivity, or the cast throws.
	 */
	private void setMainBarVisible(boolean setVisible){
		MainPadActivity panelactivity = (MainPadActivity) activity;
		if(setVisible){
			panelactivity.setMenuVisible(true);
		}else{
			panelactivity.setMenuVisible(false);
		}
	}

	/**
	 * ORs four sources of unread state: a missing "mrs" or "im" module counts as no unread for
	 * that source. The to-do part reads the badge's current visibility, so it reflects only the
	 * last badge update.
	 */
	public void checkImFlag() {
		LogUtil.debug(TAG, "checkImFlag");
		boolean channelHasUnread;
		if (MenuUtils.containsModule(activity, "mrs")) {
			channelHasUnread = ChannelDbManager.getInstance().hasUnread();
		} else {
			channelHasUnread = false;
		}
		boolean imHasUnread;
		if (MenuUtils.containsModule(activity, "im")) {
			imHasUnread = ImUtils.hasConversations(activity);
		} else {
			imHasUnread = false;
		}
		boolean pushHasUnread = PushMessageDao.getInstance(activity).hasUnread();
		boolean todoShown = todoCount.getVisibility() == View.VISIBLE;
		LogUtil.debug(TAG, "channelHasUnRead:" + channelHasUnread + ",im hasUnRead:" + imHasUnread
				+ ",hasPushMsgUnRead:" + pushHasUnread);
		setMainBarVisible(channelHasUnread || imHasUnread || pushHasUnread || todoShown);
	}

	/**
	 * Inflated with a null parent because it becomes a list header; the banner and header rows are
	 * set up before initImList attaches the header.
	 */
	private void setupHeaderAndList(View view) {
		View header = LayoutInflater.from(activity).inflate(
				R.layout.mobark_pad_im_dy_layout, null);
		initNoteAndItems(view);
		initNotifyItems(header);
		initImList(view,header);
	}

	/**
	 * Sets the banner from the current IM flags at once, then binds the disconnect button and the
	 * banner tap.
	 */
	private void initNoteAndItems(View view) {
		noteLayout = view.findViewById(R.id.msgnote_layout);
		noteButton = view.findViewById(R.id.msgnote_btn);
		noteContent = (TextView) view.findViewById(R.id.msgnote_content);
		refreshNetworkBanner();
		noteButton.setOnClickListener(new ImDisconnectClickListener(this));
		noteLayout.setOnClickListener(new NoNetTipClickListener(this));
	}

	private void initNotifyItems(View view) {
		// device item
		mdrItem = view.findViewById(R.id.mobark_item_im_pcmdr);
		disturbIcon = (ImageView) mdrItem
				.findViewById(R.id.im_mdr_disturb);
		// Online devices are queried only after the first IM connection has completed.
		if (ImConnectManager.firstConnectDone) {
			ImConnectManager.getInstance().queryOnlineDevices();
		}
		mdrItem.setOnClickListener(new PcOnlineClickListener(this));

		// todo item
		todoItem = view.findViewById(R.id.mobark_item_im_dbtx);
		ImageView headImage = (ImageView) todoItem
				.findViewById(R.id.mobark_dy_userheadimage);
		TextView title = (TextView) todoItem
				.findViewById(R.id.mobark_dy_title);
		todoContent = (TextView) todoItem
				.findViewById(R.id.mobark_dy_content);
		todoCount = (TextView) todoItem
				.findViewById(R.id.mobark_immessage_number);
		todoDate = (TextView) todoItem.findViewById(R.id.mobark_dy_date);

		headImage.setImageResource(R.drawable.mobark_info_icon_db);
		title.setText(AppUtils
				.getString2(R.string.imfragment_willtodo_title));

		// Same count and preview rules as refreshTodoItem, applied while the row is first built.
		ArrayList list = RemindStore.getInstance().getAllEvents();

		int number = 0;
		for (RemindEventInfo info : (ArrayList<RemindEventInfo>) list) {
			if ("0".equals(info.eventtype)) {
				number++;
			}
		}

		if (number != 0) {
			todoCount.setVisibility(View.VISIBLE);
			todoCount.setText(number + "");
		} else {
			todoCount.setVisibility(View.INVISIBLE);
		}

		if (list != null && list.size() > 0) {
			todoContent.setVisibility(View.VISIBLE);
			todoDate.setVisibility(View.VISIBLE);
			todoDate.setText(DateUtils.formatRelative(((RemindEventInfo) list
					.get(0)).timestamp));

			todoContent.setText(((RemindEventInfo) list.get(0)).title);
		} else {
			todoContent.setVisibility(View.VISIBLE);
			todoContent.setText(AppUtils
					.getString2(R.string.imfragment_willtodo_content));
			todoDate.setVisibility(View.INVISIBLE);
		}

		todoItem.setOnClickListener(new RemindClickListener(this));

		// channel item
		notifyItem = view.findViewById(R.id.mobark_item_im_tzgg);
		// Without the "mrs" module the channel row is hidden and no channel views are bound, so
		// notifyContent and notifyCount stay null in that case.
		if (MenuUtils.containsModule(activity, "mrs")) {
			ImageView alertHeadImage = (ImageView) notifyItem
					.findViewById(R.id.mobark_dy_userheadimage);
			TextView alertTitle = (TextView) notifyItem
					.findViewById(R.id.mobark_dy_title);
			notifyContent = (TextView) notifyItem
					.findViewById(R.id.mobark_dy_content);
			notifyCount = (TextView) notifyItem
					.findViewById(R.id.mobark_immessage_number);

			notifyDate = (TextView) notifyItem
					.findViewById(R.id.mobark_dy_date);

			ViewGroup.LayoutParams param = notifyCount
					.getLayoutParams();
			// The channel badge is resized to a 10dp square and no count text is set on it, so it
			// works as a plain unread dot.
			int badgeSize = DeviceUtil.dip2px(activity, 10.0F);

			// Reuses the existing layout params when the view has them and creates new ones only
			// when there are none.
			if (param != null) {
				param.height = badgeSize;
				param.width = badgeSize;
			} else {
				param = new ViewGroup.LayoutParams(badgeSize, badgeSize);
			}

			notifyCount.setLayoutParams(param);

			alertHeadImage.setImageResource(R.drawable.mobark_info_icon_dyh);
			alertTitle.setText(AppUtils.getString2(R.string.channal_list_title));

			channelManager = ChannelDbManager.getInstance();
			
			if (channelManager
					.hasUnread()) {
				notifyCount.setVisibility(View.VISIBLE);
			  } else {
				  notifyCount.setVisibility(View.INVISIBLE);
				}

			String content = channelManager.getLatestTitle();

			if (content != null) {
				notifyContent.setText(content);
			} else {
				notifyContent.setText(AppUtils
						.getString2(R.string.imfragment_channal_content));
			}

			notifyItem.setOnClickListener(new ChannelClickListener(this));
		} else {
			if (notifyItem != null) {
				notifyItem.setVisibility(View.GONE);
				
				// With no channel module, the row is hidden, and if it was the selected row the
				// detail back stack is popped.
				if (selectedView == notifyItem&&getFragmentManager().getBackStackEntryCount()>0) {
					for(int i = getFragmentManager().getBackStackEntryCount() ; i >= 0 ; i --){
						getFragmentManager().popBackStackImmediate();
					}
				}
			}
		}

		// system message item
		systemItem = view.findViewById(R.id.mobark_item_im_xtxx);
		ImageView systemImage = (ImageView) systemItem
				.findViewById(R.id.mobark_dy_userheadimage);
		TextView sysTitle = (TextView) systemItem
				.findViewById(R.id.mobark_dy_title);
		systemImage.setImageResource(R.drawable.mobark_info_icon_xtxx);
		sysTitle.setText(AppUtils
				.getString2(R.string.imfragment_systemmessage_title));
		systemContent = (TextView) systemItem
				.findViewById(R.id.mobark_dy_content);
		systemDate = (TextView) systemItem.findViewById(R.id.mobark_dy_date);
		systemCount = (TextView) systemItem
				.findViewById(R.id.mobark_immessage_number);
		systemItem.setOnClickListener(new SysMsgClickListener(this));

		// 0 fills the system message row and 1 requests the notice list; both run after this
		// method returns, once the header views exist.
		getHandler().sendEmptyMessage(0);
		getHandler().sendEmptyMessage(1);

		checkImFlag();
	}

	/**
	 * Clears the previous selection first, so at most one row appears selected.
	 */
	void selectItemView(View v) {
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		this.selectedView = v;
		v.setSelected(true);
	}

	/**
	 * Collects every matching message of one group or one single chat as a separate row.
	 * selectedInfos is cleared first, so message i of selectedInfos belongs to row i.
	 */
	public ArrayList collectChatItems(String searchKeyWord, EnterDetailInfo contact, String key) {
		// searchAllMsgs returns a map from chat descriptor to that chat's matching messages. Only
		// the chat named by contact contributes rows.
		selectedInfos.clear();
		List<YuntxBaseMsg> accountList = new ArrayList<>();
		List<EnterDetailInfo> groupResults = new ArrayList<>();
		ArrayList tempResults = new ArrayList();
		Map messagesMap = imDataManager.searchAllMsgs(searchKeyWord);
		for (Map.Entry item:(Set<Map.Entry>)messagesMap.entrySet()){
			// The group branch only takes non-notice group sessions whose group id equals
			// contact.groupMID. Every row adds message i of the session.
			if(!((GoMessageChatActivityInfo)item.getKey()).isGongGao()&&contact.isGroupChat&&((GoMessageChatActivityInfo)item.getKey()).isGroup()){
				if(((GoMessageChatActivityInfo)item.getKey()).getGroupID().equals(contact.groupMID)){
					List<YuntxBaseMsg>value =  (List<YuntxBaseMsg>)item.getValue();
					if(((List<YuntxBaseMsg>) item.getValue()).size()>0){
						for(int i=0;i<value.size();i++){
							EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
							if(enterDetailInfo != null){
								enterDetailInfo.groupMID=((List<YuntxBaseMsg>) item.getValue()).get(i)
										.getSessionid();
								enterDetailInfo.mName=contact.mName;
								enterDetailInfo.content=((List<YuntxBaseMsg>) item.getValue()).get(i).getText();

								String messageTime = DateUtils.formatRelativeWithYesterday(
										DateUtils.parseDateTime(ImMessageUtils.formatTime((
												(List<YuntxBaseMsg>) item.getValue()).get(i).getTimestamp())));
								enterDetailInfo.chatTime = DateUtils.formatRelativeWithYesterday(
										DateUtils.parseDateTime(ImMessageUtils.formatTime((
												(List<YuntxBaseMsg>) item.getValue()).get(i).getTimestamp())));

								enterDetailInfo.isGroupChat = true;
								if(contact.isGroupChat){
									tempResults.add(enterDetailInfo);
									selectedInfos.add(((List<YuntxBaseMsg>)item.getValue()).get(i));
								}

							}
						}

					}
				}
			}
			// Single-chat branch: it matches on im_account, and each row is built from the contact
			// info of the chat's first message. Rows are added only when contact is not a group,
			// and a chat with no known contact yields no rows.
			if(!((GoMessageChatActivityInfo)item.getKey()).isGroup()&&!((GoMessageChatActivityInfo)item.getKey()).isGongGao()){
				if(((GoMessageChatActivityInfo)item.getKey()).getImAccount().equals(contact.im_account)){
					if(((List<YuntxBaseMsg>) item.getValue()).size()>0){
						List<YuntxBaseMsg>value =  (List<YuntxBaseMsg>)item.getValue();
						for(int i=0;i<value.size();i++){
							EnterDetailInfo enterDetailInfo = ContactSyncManager.getInstance().getContactInfo(((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid());
							if(enterDetailInfo != null){
								enterDetailInfo.content = ((List<YuntxBaseMsg>) item.getValue()).get(i).getText();
								enterDetailInfo.chatTime = DateUtils.formatRelativeWithYesterday(
										DateUtils.parseDateTime(ImMessageUtils.formatTime((
												(List<YuntxBaseMsg>) item.getValue()).get(i).getTimestamp())));
								// Adding the row and its message together keeps selectedInfos
								// aligned with the returned list.
								if(contact.isGroupChat==false){
									tempResults.add(enterDetailInfo);
									selectedInfos.add(((List<YuntxBaseMsg>)item.getValue()).get(i));
								}

							}
						}

					}

				}
			}

		}
		return tempResults;
	}

	@Override
	public boolean canDelete(int position) {
		return true;
	}

	@Override
	public void onDeleteItem(int position, SessionInfo session) {
		// The slide is closed before the session is removed; the removal reports back through
		// imCallbackHandler.
		messageListView.closeSlide();

		ImMessageHelper.saveMessage(activity, session, 2, imCallbackHandler);

		// Deleting the session whose id equals ImUtils.defaultText also sends an app-wide
		// "finish_self_action" broadcast.
		if (StringUtils.isNotEmpty(ImUtils.defaultText)
				&& session.getSessionId().equals(ImUtils.defaultText)) {
			Intent i = new Intent();
			i.setAction("finish_self_action");
			activity.getApplication().sendBroadcast(i);
		}

	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
	}

	/**
	 * uiHandler and imCallbackHandler both hold this fragment; the IM data calls below report
	 * their results through imCallbackHandler.
	 */
	Handler uiHandler = new DataRefreshHandler(this);
	Handler imCallbackHandler = new RefreshHandler(this);

	/**
	 * Dispatches the codes queued by loadAll and the header setup, together with the replies to
	 * the requests sent here; each request's response object carries the code its reply is handled
	 * under.
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:// 系统消息
			refreshSystemMessage();
			break;
		case 1: {// 通知公告
			GetNoticeListEvent noticeListEvent = new GetNoticeListEvent();
			// Notices are requested from the timestamp NoticeStore last read, so only later
			// notices are fetched.
			noticeListEvent.setTimeStamp(NoticeStore.getInstance().readTimestamp());
			sendRequest(noticeListEvent, new GetNoticeListRsp());
			break;
		}
		// Posted with a 500 ms delay by selectRightLayout; the click is skipped if the fragment
		// has been detached or the row is not built.
		case 1000:
			if (isAdded() && systemItem != null) {
				systemItem.performClick();
			}
			break;
		case 1028:// 应用下载地址
			dismissDialogs();
			if (msg.obj instanceof GetAppDownloadUrlRsp) {
				GetAppDownloadUrlRsp rsp = (GetAppDownloadUrlRsp) msg.obj;
				if (rsp.isOK()) {
					if (rsp.downloadurl != null) {
						AppDataInfo appInfo = new AppDataInfo();
						if (pushAppInstall != null) {
							appInfo.appid_ = pushAppInstall.getAppid();
							appInfo.serversion_ = pushAppInstall.getAppVersion();
						}
						String filesize = rsp.filesize;
						// A size of "0.0" yields an empty description. Otherwise it is parsed and
						// formatted: "12.5" gives appSize_ 12 and a description from
						// AppUtils.formatSize(12.5). appSize_ is then set from filesize again.
						if (filesize.equals("0.0")) {
							appInfo.appSizeDescription_ = "";
						} else {
							appInfo.appSizeDescription_ = filesize;
						}
						if (StringUtils.isNotEmpty(appInfo.appSizeDescription_)) {
							float size = AppUtils.parseFloat(appInfo.appSizeDescription_, 0.0F);
							appInfo.appSize_ = (int) size;
							appInfo.appSizeDescription_ = AppUtils.formatSize(size);
						}
						appInfo.filesize = filesize;
						appInfo.appSize_ = (int) AppUtils.parseFloat(filesize, 0.0F);
						appInfo.name_ = rsp.appName;
						appInfo.artworkurl = rsp.artworkurl;
						appInfo.downloadurl = rsp.downloadurl;
						appInfo.apptype = rsp.apptype;
						AppActionHelper.startDownloadFromView(null, appInfo, activity, true, false, true, true);
					}
					// A successful reply leaves here, so the toast shows only the result message
					// of a failed reply.
					break;
				}
				String resultmessage = rsp.getResultmessage();
				if (StringUtils.isNotEmpty(resultmessage)) {
					Toast.makeText(activity, resultmessage, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2006:
			// The progress shown here is dismissed by the 1028 reply handler.
			showProgress();
			if (pushAppInstall != null) {
				GetAppDownloadUrlEvent downloadUrlEvent = new GetAppDownloadUrlEvent();
				GetAppDownloadUrlRsp downloadUrlRsp = new GetAppDownloadUrlRsp();
				downloadUrlEvent.appid_ = pushAppInstall.getAppid();
				downloadUrlEvent.appVersion = pushAppInstall.getAppVersion();
				downloadUrlEvent.type = pushAppInstall.getAppType();
				sendRequest(downloadUrlEvent, downloadUrlRsp);
			}
			break;
		case 8888: {// 频道列表返回
			if (msg.obj instanceof ResponseMsg) {
				GetChannelListRsp rsp = (GetChannelListRsp) msg.obj;
				channelManager = ChannelDbManager.getInstance();
				channelManager.saveChannels(rsp.getList());

				// The old list is cleared before being replaced with the new reply's list.
				if (channelList != null) {
					channelList.clear();
				}

				channelList = rsp.getList();
			}

			// The content request is sent even if the channel reply was not a ResponseMsg, and its
			// reply is tagged 262176.
			GetContentEvent getConentEvent = new GetContentEvent();
			GetContentListRsp contentListRsp = new GetContentListRsp();

			if (initialPage == 1) {
				contentListRsp.setMsgno(262176);
			}

			sendRequest(getConentEvent, contentListRsp);
			break;
		}
		case 20001:
			refreshImData();
			break;
		case 20007:
			sendRequest(new GetEventListEvent(), new GetEventListRsp());
			break;
		case 21011: {// 频道列表请求
			GetChannelListEvent channelListEvent = new GetChannelListEvent();
			GetChannelListRsp channelListRsp = new GetChannelListRsp();
			// Tags the channel-list reply so it returns under 8888.
			channelListRsp.setMsgno(8888);
			sendRequest(channelListEvent, channelListRsp);
			break;
		}
		case 262164: {// 待办事件返回
			ArrayList list = RemindStore.getInstance().getAllEvents();

			// Other screens are told the to-do list changed before the row itself is updated.
			Intent intent = new Intent();
			intent.setAction("com.fh.pad.gtasks.new");
			activity.sendBroadcast(intent);

			int number = 0;
			for (RemindEventInfo info : (ArrayList<RemindEventInfo>) list) {
				if ("0".equals(info.eventtype)) {
					number++;
				}
			}

			if (number != 0) {
				todoCount.setVisibility(View.VISIBLE);
				todoCount.setText(number + "");

				// An open to-do pane is resumed only when there are unread events of type "0".
				if (remindFragment != null && remindFragment.isAdded()) {
					remindFragment.onResume();
				}
			} else {
				todoCount.setVisibility(View.INVISIBLE);
			}

			if (list != null && list.size() > 0) {
				todoContent.setVisibility(View.VISIBLE);
				todoDate.setVisibility(View.VISIBLE);
				todoDate.setText(DateUtils.formatRelative(((RemindEventInfo) list
						.get(0)).timestamp));

				todoContent.setText(((RemindEventInfo) list.get(0)).title);
			} else {
				todoContent.setVisibility(View.VISIBLE);
				todoContent.setText(AppUtils
						.getString2(R.string.imfragment_willtodo_content));
				todoDate.setVisibility(View.INVISIBLE);
			}
			// checkImFlag reads the badge visibility, so it must follow the badge update above.
			refreshTodoVisibility();
			checkImFlag();
			break;
		}
		case 262165: {// 通知公告返回
			GetNoticeListRsp rsp = (GetNoticeListRsp) msg.obj;
			// While the server reports more notices, message 1 requests the next batch, and the
			// session is updated only after the last batch.
			if (rsp.hasMore()) {
				getHandler().sendEmptyMessage(1);
				break;
			}
			// A reply with new notices also broadcasts "com.fh.notice.new" after updating the
			// notice session.
			if (rsp.hasNew) {
				sendNoticeMessage();
				Intent intent = new Intent();
				intent.setAction("com.fh.notice.new");
				activity.sendBroadcast(intent);
				break;
			}
			sendNoticeMessage();
			break;
		}
		case 262176:// 频道内容返回
			if (msg.obj instanceof ResponseMsg) {
				// Contents are attached to the channels saved under 8888, and then the channel
				// row's visibility is rechecked.
				applyChannelContents(((GetContentListRsp) msg.obj).getList());
				refreshChannelVisibility();
			}
			break;
		default:
			break;
		}
	}

	public void openChatFragment(GoMessageChatActivityInfo chatInfo) {
		MessageChatPadFragment chatPadFragment = new MessageChatPadFragment();
		chatPadFragment.setChatInfo(chatInfo);
		navigateTo(chatPadFragment,true);
	}

	public void refreshSearchResults() {
		// A new adapter is created on every call, so earlier rows and the keyword are discarded.
		searchAdapter = new SearchResultAdapter2(activity);

		searchXListView.setXListViewListener(new MessageLoadMoreListener(this));
		searchXListView.resetState();
		searchXListView.setPullLoadEnable(hasMore);
		searchAdapter.setKeyword(searchKeyword.toLowerCase());
		searchXListView.setAdapter(searchAdapter);
		if("contact".equals(searchType)){
			// Only the first page is loaded, from offset 0 with pageSize rows.
			contactResults = contactManager.queryContactsPage(searchKeyword,-1,0,pageSize);

			// An empty result hides the list and shows the "not found" message with the keyword.
			if (contactResults.size() == 0){
				//没有搜索到结果
				searchXListView.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
				noResultText.setVisibility(View.VISIBLE);
				noResultTextCenter.setVisibility(View.VISIBLE);
				noResultTextRight.setVisibility(View.VISIBLE);
				contactInfoImage.setVisibility(View.GONE);
				noResultText.setText("没有找到\"");
				searchImage.setVisibility(View.GONE);
				searchDeleteButton.setVisibility(View.VISIBLE);
				// A keyword of 20 or more characters is cut to its first 20 plus "...", so 25
				// characters become 23. Only the shown text is cut; searchKeyword stays whole.
				String shownKeyword = searchKeyword;
				// A keyword of 20 or more characters is cut to its first 20 plus "...", so 25
				// characters become 23. Only the shown text is cut; searchKeyword stays whole.
				if(shownKeyword.length()>=20){
					shownKeyword = shownKeyword.substring(0,20)+"...";
				}

				noResultTextCenter.setText(shownKeyword);
				noResultTextRight.setText("\"相关结果");
			}else{
				searchXListView.setVisibility(View.VISIBLE);
				searchAdapter.setContacts(contactResults);
				// Fewer than pageSize rows means there is no further page: 14 contacts disable
				// load-more, while 15 keep it enabled.
				if(contactResults.size()<pageSize){
					searchXListView.setPullLoadEnable(false);
					hasMore = false;
				}else{
					searchXListView.setPullLoadEnable(true);
					hasMore=true;
				}
				searchXListView.setVisibility(View.VISIBLE);
				searchXListView.setAdapter(searchAdapter);
			}

		}else if("group".equals(searchType)){
			// Group search matches group info by keyword; the no-result layout is the same one the
			// contact branch uses.
			groupList = ImUtils.getGroupInfoList(activity,searchKeyword);

			searchAdapter.setKeyword(searchKeyword);
			searchAdapter.setGroups(groupList);
			if(groupList.size() == 0){
				searchListView.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
				noResultText.setVisibility(View.VISIBLE);
				noResultTextCenter.setVisibility(View.VISIBLE);
				noResultTextRight.setVisibility(View.VISIBLE);
				contactInfoImage.setVisibility(View.GONE);
				noResultText.setText("没有找到\"");
				searchImage.setVisibility(View.GONE);
				searchDeleteButton.setVisibility(View.VISIBLE);
				String shownKeyword = searchKeyword;
				if(shownKeyword.length()>=20){
					shownKeyword = shownKeyword.substring(0,20)+"...";
				}

				noResultTextCenter.setText(shownKeyword);
				noResultTextRight.setText("\"相关结果");
				searchXListView.setVisibility(View.GONE);
			}else{
				if(groupList.size()<pageSize){
					searchXListView.setPullLoadEnable(false);
					hasMore = false;
				}else{
					searchXListView.setPullLoadEnable(true);
					hasMore=true;
				}
				searchXListView.setVisibility(View.VISIBLE);
				searchXListView.setAdapter(searchAdapter);
			}
		}else if("chatMore".equals(searchType)){
			// Chat-message mode shows one row per chat, built by buildChatMoreList; content mode
			// makes the adapter render message text rather than contacts.
			buildChatMoreList();
			searchAdapter.setChatMessages(chatMoreResults);
			searchAdapter.setChatContentMode(true);
			if(chatMoreResults.size()<pageSize){
				searchXListView.setPullLoadEnable(false);
				hasMore = false;
			}else{
				searchXListView.setPullLoadEnable(true);
				hasMore=true;
			}
			searchXListView.setVisibility(View.VISIBLE);
			searchXListView.setAdapter(searchAdapter);
		}
	}

	/**
	 * Groups the matching messages into one row per chat. Notice-session messages go to
	 * gongGaoList and not to rows. For every row, the chat's first message is added to
	 * selectedInfos at the same index.
	 */
	public  void buildChatMoreList(){
		tempChatList = new ArrayList();
		groupList = ImUtils.getGroupInfoList(activity,searchKeyword);
		gongGaoList.clear();
		selectedInfos.clear();
		chatMoreResults = new ArrayList();
		imMessageMap = imDataManager.searchAllMsgs(searchKeyword);

		for (Map.Entry item :(Set<Map.Entry>)imMessageMap.entrySet()){
			EnterDetailInfo enterDetailInfo;
			if(((GoMessageChatActivityInfo)item.getKey()).isGongGao()){
				gongGaoList = (List<YuntxBaseMsg>)item.getValue();

			}else if(((GoMessageChatActivityInfo)item.getKey()).isGroup()){
				// A group with several matches shows a count instead of message text, so 3 matches
				// give content "3条相关聊天记录" and chatNum 3, and the row is named after the first
				// message's session name.
				if(((List<YuntxBaseMsg>) item.getValue()).size()>1){
					enterDetailInfo = new EnterDetailInfo();
					enterDetailInfo.im_account = ((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid();
					enterDetailInfo.content = ((List<YuntxBaseMsg>) item.getValue()).get(0).getText();
					enterDetailInfo.groupMID=((List<YuntxBaseMsg>) item.getValue()).get(0)
							.getSessionid();
					enterDetailInfo.mName=((List<YuntxBaseMsg>) item.getValue()).get(0)
							.getSessionname();
					enterDetailInfo.content = ((List<YuntxBaseMsg>) item.getValue()).size()+"条相关聊天记录";
					enterDetailInfo.chatNum = ((List<YuntxBaseMsg>) item.getValue()).size();
					enterDetailInfo.isGroupChat = true;
					chatMoreResults.add(enterDetailInfo);
					selectedInfos.add(((List<YuntxBaseMsg>)item.getValue()).get(0));
				}else{
					// A group with exactly one match shows that message's text; a group with no
					// matches adds no row.
					if(((List<YuntxBaseMsg>) item.getValue()).size()>0){
						enterDetailInfo = new EnterDetailInfo();
						enterDetailInfo.im_account = ((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid();
						enterDetailInfo.groupMID=((List<YuntxBaseMsg>) item.getValue()).get(0)
								.getSessionid();
						enterDetailInfo.mName=((List<YuntxBaseMsg>) item.getValue()).get(0)
								.getSessionname();
						enterDetailInfo.content = ((List<YuntxBaseMsg>) item.getValue()).get(0).getText();
						enterDetailInfo.isGroupChat = true;
						chatMoreResults.add(enterDetailInfo);
						selectedInfos.add(((List<YuntxBaseMsg>)item.getValue()).get(0));
					}
				}
			}else{
				if(((List<YuntxBaseMsg>) item.getValue()).size()>1){
					// Single-chat rows need a contact from ContactSyncManager; when none is found,
					// the chat is skipped, so selectedInfos stays aligned with chatMoreResults.
					enterDetailInfo = ContactSyncManager.getInstance().getContactInfo(((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid());

					if(enterDetailInfo != null){
						enterDetailInfo.mName=((List<YuntxBaseMsg>) item.getValue()).get(0)
								.getSessionname();
						enterDetailInfo.im_account = ((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid();
						enterDetailInfo.chatNum = ((List<YuntxBaseMsg>) item.getValue()).size();
						enterDetailInfo.content = ((List<YuntxBaseMsg>) item.getValue()).size()+"条相关聊天记录";
						chatMoreResults.add(enterDetailInfo);
						selectedInfos.add(((List<YuntxBaseMsg>)item.getValue()).get(0));
					}
				}else{
					if(((List<YuntxBaseMsg>) item.getValue()).size()>0){
						enterDetailInfo = ContactSyncManager.getInstance().getContactInfo(((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid());
						if(enterDetailInfo != null){
							enterDetailInfo.mName=((List<YuntxBaseMsg>) item.getValue()).get(0)
									.getSessionname();
							enterDetailInfo.im_account = ((List<YuntxBaseMsg>) item.getValue()).get(0).getSessionid();
							enterDetailInfo.content = ((List<YuntxBaseMsg>) item.getValue()).get(0).getText();
							chatMoreResults.add(enterDetailInfo);
							selectedInfos.add(((List<YuntxBaseMsg>)item.getValue()).get(0));
						}

					}
				}

			}

		}

	}

	/**
	 * Calls the adapter's refreshMyPhoto; it does nothing before onCreate has created the adapter.
	 */
	public void clearImAdapter() {
		if (imAdapter != null) {
			imAdapter.refreshMyPhoto();
		}
	}

	public void notifyAdapterChanged() {
		if (imAdapter != null) {
			imAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hands a contact to the adapter under the from key, only once the adapter exists.
	 */
	public void filterImAdapter(String from, EnterDetailInfo info) {
		if (imAdapter != null) {
			imAdapter.putContact(from, info);
		}
	}

	public void applyChannelContents(ArrayList contentsList) {

		// Does nothing when either list is null. Each channel's content list is reset and refilled
		// with the contents whose channelCode matches: channels A and B with contents A1, B1, A2
		// give A [A1, A2] and B [B1].
		if (channelList != null && contentsList != null) {
			for (CMSChannelInfo info : (ArrayList<CMSChannelInfo>) channelList) {
				if (info.mContentInfos == null) {
					info.mContentInfos = new ArrayList<ContentInfo>();
				} else {
					info.mContentInfos.clear();
				}

				for (ContentInfo contentInfo : (ArrayList<ContentInfo>) contentsList) {
					if (info.channelCode.equals(contentInfo.channelCode)) {
						info.mContentInfos.add(contentInfo);
					}
				}
			}

			// The latest contents are stored per channel before the full list is saved, and the
			// unread flag is read afterwards so it includes this batch.
			channelManager = ChannelDbManager.getInstance();
			channelManager.updateLatestContents(channelList);

			channelManager.saveContents(contentsList);

			if (channelManager.hasUnread()) {
				notifyCount.setVisibility(View.VISIBLE);

				if (channelFragment != null && channelFragment.isAdded()) {
					channelFragment.onResume();
				}
			} else {
				notifyCount.setVisibility(View.INVISIBLE);

			}

			String content = channelManager.getLatestTitle();

			if (content != null) {
				notifyContent.setVisibility(View.VISIBLE);
				notifyContent.setText(content);
			} else {
				notifyContent
						.setText(AppUtils
								.getString2(R.string.imfragment_channal_content));

				notifyContent.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示或隐藏 IM 连接状态提示
	 */
	public void showNetworkBanner(boolean show, String content,
											 boolean showButton) {
		// Hiding the banner makes the whole layout GONE; the button shows only when the banner is
		// shown and showButton is true.
		if (show) {
			noteLayout.setVisibility(View.VISIBLE);
			noteContent.setText(content);
			if (showButton) {
				noteButton.setVisibility(View.VISIBLE);
			} else {
				noteButton.setVisibility(View.GONE);
			}
		} else {
			noteLayout.setVisibility(View.GONE);
		}

	}

	public void openChannelFragment(String code) {
		// Clicking the channel row first runs its own listener, and then the content pane for the
		// given code opens under the "channelcode" argument; nothing happens before the row
		// exists.
		if (notifyItem != null) {
			notifyItem.performClick();

			ContentPadFragment fragment = new ContentPadFragment();
			Bundle bundle = new Bundle();
			bundle.putString("channelcode", code);
			fragment.setArguments(bundle);

			showDetailFragment(fragment);
		}
	}

	public void openNoticeFragment(){
		// Replaces the detail pane with a notice fragment built from a null argument.
		replaceDetailFragment(NoticeFragment.newInstance(null));
	}

	/**
	 * Performs a click on the to-do row, if it has been built.
	 */
	public void clickNoteButton(){
		if (todoItem != null) {
			todoItem.performClick();
		}

	}

	/**
	 * Delays the system-row click by 500 ms through code 1000.
	 */
	public void selectRightLayout() {
		getHandler().sendEmptyMessageDelayed(1000,500L);
	}

	public void loadAll() {
		Log.d(TAG, "onLoad");

		// Handler messages queued here are handled after this method returns, so checkImFlag below
		// sees the state from before those replies; the 262164 reply calls it again once the to-do
		// data arrives.
		getHandler().sendEmptyMessage(0);

		if (MenuUtils.containsModule(activity, "mrs")) {
			requestChannelAndEvents();
		}

		getHandler().sendEmptyMessage(1);


		// The banner, flags, visibilities, notice session and device row are refreshed
		// synchronously from stored state, while the system row, channels, events, notices and IM
		// list arrive through the handler.
		refreshNetworkBanner();

		getHandler().sendEmptyMessage(20001);
		checkImFlag();

		refreshTodoVisibility();
		refreshChannelVisibility();

		sendNoticeMessage();
		
		refreshMdrState();
	}

	public void refreshNetworkBanner() {
		// Priority is C, then A, then B, and only the A state offers the button; when C and A are
		// both set, the network-broken text shows without a button.
		if (YuntxFlags.enabledC) {
			showNetworkBanner(true, activity.getApplicationContext()
					.getString(R.string.im_isnetbroken), false);
		} else if (YuntxFlags.enabledA) {
			showNetworkBanner(true,
					activity
							.getApplicationContext()
							.getString(R.string.im_isloginedbyother_reminder),
					true);
		} else if (YuntxFlags.enabledB) {
			showNetworkBanner(true, activity.getApplicationContext()
					.getString(R.string.im_isloginedfailed_reminder), false);
		} else {
			showNetworkBanner(false, "", false);
		}
	}

	public void refreshSystemMessage() {
		Log.d(TAG, "系统消息刷新");
		// systemCount is set in initNotifyItems, so code 0 handled before the header exists
		// changes nothing.
		if(systemCount!= null){
		PushMessageDao dao = PushMessageDao.getInstance(activity);
		PushMessageInfo info = dao.getLatestMessage();
		int count = dao.getUnreadCount();

		// With no unread push messages the badge is GONE and its text cleared; otherwise it shows
		// the count.
		if (count > 0) {
			systemCount.setText(count + "");
			systemCount.setVisibility(View.VISIBLE);
		} else {
			systemCount.setVisibility(View.GONE);
			systemCount.setText("");
		}

		if (info != null) {


			systemContent.setText(info.getTitle());
			String date = info.getMessagetime();
			systemDate.setText(DateUtils.formatRelative(date));


		} else {
			// getResources needs an attached fragment, so the default text is set only while
			// added; the date is cleared either way.
			if(isAdded()) {
				systemContent.setText(getResources().getString(R.string.sys_msg_note)
						+ getResources().getString(R.string.app_name));
			}
			systemDate.setText("");

		}

		long time = System.currentTimeMillis();
		LogUtil.debug(TAG,"系统消息 end:" + time);

	}
	}

	public void sendNoticeMessage() {
		// The unread count and the latest notice together build the notice session shown in the
		// list.
		int ignoreNoticeCount = NoticeStore
				.getInstance().queryUnreadNotices().size();
		NotifyEventInfo tempNotice = NoticeStore
				.getInstance().queryLatestNotice();
		if (tempNotice != null && !StringUtils.isEmpty(tempNotice.noticeuuid)) {

			if (tempNotice != null
					&& StringUtils.isNotEmpty(tempNotice.noticeuuid)) {
				SessionInfo s = SessionInfo.fromNotifyEvent(tempNotice,
						ignoreNoticeCount);
				// 最新公告按账号和企业保存
				String noticeUuid = tempNotice.noticeuuid
						+ Global.getInstance().getPersonInfo().getAccount() + "@"
						+ Global.getInstance().getSettinfo().getEcid();
				if (noticeUuid.equals(DeviceUtil.getPreference(activity,
						noticeUuidKey, ""))) {
					ImDataManager.getInstance(activity)
							.updateNoticeSession(s, true, 1,
									imCallbackHandler);
				} else {
					DeviceUtil.putPreference(activity, noticeUuidKey, (Object) (noticeUuid));
					ImDataManager.getInstance(activity)
							.saveNoticeIfExists(s, true, 1, imCallbackHandler);
				}

			}
		} else {
			// With no latest notice, a session under a fixed id is removed through
			// ImMessageHelper, but only when sessions are loaded.
			if (imList != null && imList.size() > 0) {
				SessionInfo session = new SessionInfo();
				session.setSessionId("woshigonggao");
				ImMessageHelper.saveMessage(activity, session, 2,
						imCallbackHandler);
			}
		}
	}
}
